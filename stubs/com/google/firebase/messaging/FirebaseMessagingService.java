// Stand-in for Firebase Cloud Messaging.
package com.google.firebase.messaging;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
/**
 * Lacks onMessageReceived and onNewToken, which Firebase's class offers for overriding.
 */
public abstract class FirebaseMessagingService extends Service {
    public IBinder onBind(Intent intent) { return null; }
}
