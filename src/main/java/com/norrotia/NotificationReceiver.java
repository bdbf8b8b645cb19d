/*
 * Posts the notification that an alarm from AppHelper.scheduleNotification asks for, on channel
 * "game". Tapping it opens MainActivity with all the alarm intent's extras, including
 * notification_data.
 */
package com.norrotia;

import android.app.*;
import android.content.*;

public class NotificationReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists does no harm, so this runs on every broadcast.
        nm.createNotificationChannel(new NotificationChannel("game", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        // getIdentifier gives 0 for an unknown drawable name, and the notification then falls back
        // to the app icon.
        int icon = context.getResources().getIdentifier(intent.getStringExtra("icon"), "drawable", context.getPackageName());
        // The time serves as both notification id and request code, so each notification gets its
        // own entry and its own tap intent.
        int id = (int)System.currentTimeMillis();
        nm.notify(id, new Notification.Builder(context, "game")
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setContentIntent(PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class).putExtras(intent), PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
