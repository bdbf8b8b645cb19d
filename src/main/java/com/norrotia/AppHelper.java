/*
 * Gives the other helpers one shared handle on the running activity and wraps the device services
 * they use: app version, a private key-value store, opening other apps, alarms that later post
 * notifications, the keep-screen-on flag, language, microphone permission and picking a photo. The
 * constructor must run first, because it publishes the instance that getInstance and Js.getCtx
 * return. Picking a photo takes two steps: startPickImage clears base64ImageData and opens the
 * picker, then MainActivity passes the result to onPickImageResult, which fills the field and
 * tells StaticHelper.
 */
package com.norrotia;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.*;
import android.view.WindowManager;

import java.io.*;
import java.util.Locale;

public class AppHelper {

    /**
     * Set by each constructor call, so the newest activity wins; it stays null until a constructor
     * has run.
     */
    private static AppHelper instance;
    private final Activity ctx;
    public boolean bBestGoAds;
    public boolean bWriteExternalStorage;
    public int nScreenWidth;
    public int nScreenHeight;
    public String base64ImageData;

    public static AppHelper getInstance() {
        return instance;
    }

    public AppHelper(Activity activity) {
        instance = this;
        ctx = activity;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        nScreenWidth = dm.widthPixels;
        nScreenHeight = dm.heightPixels;
        // Checked once here; a permission granted later does not update this field.
        bWriteExternalStorage = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public Activity getContext() {
        return ctx;
    }

    public String getPackageName() {
        return ctx.getPackageName();
    }

    public String getVersion() {
        try {
            // Any lookup failure gives an empty string instead of an exception.
            return ctx.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public void setConfigString(String key, String value) {
        // Both config methods use the same private file "config"; apply writes to disk in the
        // background, but getConfigString can read the value at once.
        ctx.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getConfigString(String key) {
        // Gives null for a key that was never set.
        return ctx.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, null);
    }

    public void openApp(String packageName) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        // With no launch intent (the package is missing or has no launcher entry), the store page
        // for that package opens instead.
        if(intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        ctx.startActivity(intent);
    }

    public void scheduleNotification(float t, String title, String text, String icon, String extra) {
        Intent intent = new Intent(ctx, NotificationReceiver.class)
                .putExtra("title", title).putExtra("text", text).putExtra("icon", icon)
                .putExtra("notification_data", extra);
        long now = System.currentTimeMillis();
        // Using the current time as the request code keeps each alarm's PendingIntent separate, so
        // a second call does not reuse the first one with its old extras; the cast keeps only the
        // low 32 bits.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, (int)now, intent, PendingIntent.FLAG_IMMUTABLE);
        // t is in seconds: t = 5 fires at now + 5000 ms, on wall-clock time, and wakes the device
        // if it sleeps.
        ctx.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, now + (long)(t * 1000), pi);
    }

    public String getNotificationData() {
        // Reads the activity's current intent, which MainActivity.onNewIntent replaces, so it
        // reflects the latest launch.
        return ctx.getIntent().getStringExtra("notification_data");
    }

    public void setScreenSaverState(boolean bKeepScreenOn) {
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The mask limits the change to the keep-screen-on bit: true sets it, false clears it, and
        // other window flags stay as they were.
        ctx.getWindow().setFlags(bKeepScreenOn ? flag : 0, flag);
    }

    public String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public boolean hasMicrophonePermission() {
        return ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public void grantMicrophonePermission() {
        // Request code 1 is never checked: MainActivity treats every permission result as the
        // microphone result.
        ctx.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
    }

    public void startPickImage() {
        // Cleared first, so a cancelled or failed pick leaves null rather than the previous photo.
        base64ImageData = null;
        // Request code 2 is not checked on return; MainActivity sends every activity result here.
        ctx.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 2);
    }

    public void onPickImageResult(int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK && data != null) {
            try (InputStream in = ctx.getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Copies until read returns -1 at the end of the stream.
                for(int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // NO_WRAP keeps the Base64 text on one line.
                base64ImageData = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            } catch (IOException e) {
                // Unreadable: no data.
            }
        }
        // Runs after success, cancel and read failure alike, so the end of the pick is always
        // reported.
        StaticHelper.onPickImageFinish();
    }
}
