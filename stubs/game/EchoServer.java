// Stand-in for the game's WebSocket server: on 127.0.0.1, echoes each text.
package game;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import java.net.InetSocketAddress;
public class EchoServer extends WebSocketServer {
    public EchoServer(int port) { super(new InetSocketAddress("127.0.0.1", port)); }
    public void onOpen(WebSocket conn, ClientHandshake handshake) { }
    public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
    public void onMessage(WebSocket conn, String message) { conn.send(message); }
    public void onError(WebSocket conn, Exception ex) { }
    public void onStart() { }
}
