/*
 * Receives push callbacks: a new token is stored on FirebaseHelper and reported, and each
 * message's data map is kept in mesgData as a JSON object string, replacing the previous one.
 */
package com.norrotia;

import com.google.firebase.messaging.*;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static String mesgData;

    public void onNewToken(String token) {
        FirebaseHelper.getInstance().sFCMToken = token;
        StaticHelper.saveFCMToken();
    }

    public void onMessageReceived(RemoteMessage message) {
        mesgData = new JSONObject(message.getData()).toString();
    }
}
