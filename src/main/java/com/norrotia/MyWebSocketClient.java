/*
 * A WebSocket client whose callbacks become StaticHelper events and whose public flags let callers
 * poll the connection state. bIsConnecting starts true and clears on open or on error. onError
 * also sets bFailed, so a later onClose only clears bIsConnected.
 */
package com.norrotia;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

public class MyWebSocketClient extends WebSocketClient {

    public boolean bIsConnected;
    public boolean bIsConnecting = true;
    private boolean bFailed; // an error is reported without the close after it

    public MyWebSocketClient(URI uri) {
        super(uri);
    }

    public void onOpen(ServerHandshake handshake) {
        bIsConnecting = false;
        bIsConnected = true;
        StaticHelper.onWebSocketConnected();
    }

    public void onMessage(String message) {
        StaticHelper.onWebSocketMessage(message);
    }

    public void onClose(int code, String reason, boolean remote) {
        bIsConnected = false;
        if(!bFailed) {
            StaticHelper.onWebSocketClosed();
        }
    }

    public void onError(Exception ex) {
        bFailed = true;
        bIsConnecting = false;
        StaticHelper.onWebSocketError(ex.getMessage());
    }

    public void sendMessage(String message) {
        // Messages sent while the connection is not open are dropped without notice.
        if(bIsConnected) {
            send(message);
        }
    }
}
