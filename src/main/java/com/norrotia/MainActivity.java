/*
 * Creates AppHelper before GoogleSignInHelper.init, which reads config through it. It then
 * forwards lifecycle, back-key, permission, activity-result and new-intent callbacks to the
 * helpers.
 */
package com.norrotia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MainActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(this);
        GoogleSignInHelper.getInstance().init();
    }

    protected void onPause() {
        super.onPause();
        StaticHelper.onGoesBackground();
    }

    protected void onResume() {
        super.onResume();
        StaticHelper.onGoesForeground();
    }

    /**
     * super is not called, so the default back handling, which finishes the activity, never runs.
     */
    public void onBackPressed() {
        StaticHelper.onBackPressed();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        StaticHelper.onMicrophonePermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppHelper.getInstance().onPickImageResult(resultCode, data);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getNotificationData reads this launch's extras rather
        // than the first launch's.
        setIntent(intent);
        String data = AppHelper.getInstance().getNotificationData();
        if(data != null) {
            StaticHelper.onStartFromNotification(data);
        }
    }
}
