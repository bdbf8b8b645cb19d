/*
 * Bridges the game's JavaScript layer and native Android services through static methods.
 * JavaScript calls in to sign in, buy items, schedule notifications, query the screen and drive a
 * WebSocket, and native code reports back by evaluating named JavaScript functions through
 * Js.eval. Work that touches views or the WebSocket client is posted to the UI thread of the
 * activity returned by Js.getCtx(). Static fields carry state between calls: whether the JS engine
 * has signalled it is loaded, when the app went to the background, the latest purchase JSON and
 * the current WebSocket client.
 */
package com.norrotia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import java.net.URI;
import java.util.Date;

public class StaticHelper {

    /**
     * Set only by jsEngineLoaded(). Until then, background, foreground and notification-start
     * events are dropped rather than queued.
     */
    private static boolean bJSReady;
    /**
     * Wall-clock milliseconds of the last background event, recorded only while the JS engine is
     * ready. Zero means no background event has been seen since process start.
     */
    private static long nBGTime;

    /**
     * Latest purchase JSON from onPurchaseSucceed(). JavaScript reads it with getReceipt(), and it
     * stays in place until the next purchase overwrites it.
     */
    private static String orderInfo;

    /*api for javascript*/
    public static String getUserInfo(String key) {
        return FirebaseHelper.getInstance().getUserInfo(key);
    }

    public static boolean isLoggedIn() {
        // The result is logged on every call, so frequent polling from JavaScript shows up in
        // logcat.
        boolean loggedIn = FirebaseHelper.getInstance().isLoggedIn();
        Log.d("StaticHelper", "isLoggedIn()" + loggedIn);
        return loggedIn;
    }

    public static void setGoogleClientID(final String id)  {
        // The id is stored before init() runs, so an init that reads the google_client_id config
        // key sees the new value.
        AppHelper.getInstance().setConfigString("google_client_id", id);
        GoogleSignInHelper.getInstance().init();
    }

    public static void loginByGoogleSignIn() {
        FirebaseHelper.getInstance().signInByGoogle();
    }

    public static void loginByFacebook() {
        FirebaseHelper.getInstance().signInByFacebook();
    }

    public static void loginAsGuest() {
        // Guest sign-in is posted to the UI thread, while the Google and Facebook sign-in calls
        // above run on the caller's thread.
        Js.getCtx().runOnUiThread(new Runnable() {
            public void run() {
                FirebaseHelper.getInstance().signInAsGuest();
            }
        });
    }

    public static void onLoginFinished() {
        Js.eval("onNativeLoginCompleted()");
    }

    public static void finishIAPTransaction(String id) {
    }

    public static int getCurrentThreadID() {
        // Thread ids are longs, so the cast keeps only the low 32 bits. This is the same value
        // setTrafficThreadTag() uses as its tag.
        return (int)Thread.currentThread().getId();
    }

    public static void buyIAP(String productId) {
        GoogleBillingHelper.getInstance().buyItem(productId);
    }

    public static void onPurchaseSucceed(String json) {
        Log.d("StaticHelper","onPurchaseSucceed: " + json);
        // The JSON is stored here instead of being passed in the JS call, so it needs no escaping.
        // The JS handler is expected to fetch it with getReceipt().
        orderInfo = json;
        Js.eval("onNativePurchaseCompleted('')");
    }

    public static String getReceipt() {
        Log.d("StaticHelper","getReceipt: " + orderInfo);
        // Returns an empty string before any purchase, so JavaScript always receives a string.
        return orderInfo == null ? "" : orderInfo;
    }

    public static void setTrafficThreadTag() {
        // Tags socket traffic from the calling thread with its own id, so the platform's network
        // statistics can attribute the traffic to that thread.
        TrafficStats.setThreadStatsTag((int)Thread.currentThread().getId());
    }

    public static void setIAPList(String list) {
        GoogleBillingHelper.getInstance().setIAPList(list);
    }

    public static String getIAPPrice(String id) {
        String price = GoogleBillingHelper.getInstance().getIAPPrice(id);
        // Unknown ids yield an empty string instead of null for the JS side.
        return price == null ? "" : price;
    }

    public static void setAdMobAppID(final String id) {
    }

    public static void setAdMobVideoID(final String id) {
    }

    public static void setAdMobPopupID(final String id) {
    }

    public static void showVideoAds() {
        if(!AppHelper.getInstance().bBestGoAds)return;
        Js.getCtx().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showPopupAds(final String place) {
        if(!AppHelper.getInstance().bBestGoAds)return;
        Js.getCtx().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showNativeAds() {
        Log.d("StaticHelper", "showNativeAds");
        if(!AppHelper.getInstance().bBestGoAds) return;
        Js.getCtx().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void hideNativeAds() {
        if(!AppHelper.getInstance().bBestGoAds) return;
        Js.getCtx().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showNativeAds2() {
        Log.d("StaticHelper", "showNativeAds2");
        if(!AppHelper.getInstance().bBestGoAds) return;
        Js.getCtx().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void hideNativeAds2() {
        if(!AppHelper.getInstance().bBestGoAds) return;
        Js.getCtx().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void setNativeAdsPopup(final boolean bForce) {
        Log.d("StaticHelper", "setNativeAdsPopup");
        if(!AppHelper.getInstance().bBestGoAds) return;
        Js.getCtx().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static boolean isNativeAdsEnabled() {
        if(!AppHelper.getInstance().bBestGoAds)return false;
        return false;
    }

    public static boolean isNativeAdLoaded() {
        if(!isNativeAdsEnabled())return false;
        return false;
    }


    public static void openApp(String packageName) {
        AppHelper.getInstance().openApp(packageName);
    }

    public static String getFCMToken() {
        String token = FirebaseHelper.getInstance().getFCMToken();
        // Returns an empty string while no token is available.
        return token == null? "" : token;
    }

    /*JS callback*/
    public static void onVideoReward(int id) {
        // The id is inserted as a bare number, so 3 becomes onNativeVideoReward(3).
        Js.eval("onNativeVideoReward(" + id + ")");
    }

    public static void onVideoAdsReady() {
        Js.eval("onNativeVideoAdsReady()");
    }

    public static void onPopupAdsReady() {
        Js.eval("onNativePopupAdsReady()");
    }

    public static void onAdClosed() {
        Js.eval("onNativeAdClosed()");
    }

    /*game js function*/
    public static void onGoesBackground() {
        if(!bJSReady)return;
        // The timestamp is taken before notifying JS, so the later foreground check measures from
        // this moment.
        nBGTime = new Date().getTime();
        Js.eval("onNativeGoesBackground()");
    }

    // Notify the game only after it stayed in background for more than 30 seconds.
    public static void onGoesForeground() {
        if(!bJSReady) return;
        // Skips the first foreground event when no background time has been recorded.
        if(nBGTime == 0)return;
        long t = new Date().getTime();
        // For example, a background event at 10000 ms and a return at 45000 ms gives 35000, so JS
        // is notified. A return at 40000 ms gives exactly 30000 and is ignored.
        if(t - nBGTime > 30000) {
            Js.eval("onNativeGoesForeground()");
        }
    }

    public static void jsEngineLoaded() {
        bJSReady = true;
    }

    public static String getClientVersion() {
        return AppHelper.getInstance().getVersion();
    }

    public static void openRateLink() {
        // Opens the store page for this app's own package name. ACTION_VIEW lets the system pick
        // the store app or a browser.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+ AppHelper.getInstance().getPackageName());
        AppHelper.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }

    public static void showFeedbackForm(String title) {
        Uri uri = Uri.parse("mailto:support@mail.example");
        // ACTION_SENDTO with a mailto URI limits the chooser to mail handlers. The title becomes
        // the message subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        AppHelper.getInstance().getContext().startActivity(Intent.createChooser(intent, "Please choose mail app"));
    }

    public static void onBackPressed() {
        Log.d("StaticHelper", "onBackPressed");
        Js.eval("onAndroidBackPressed()");
    }

    public static void addLocalNotification(final float t, final String title, final String text, final String icon, final String extra) {
        // Scheduling is posted to the UI thread, and the arguments are passed through unchanged.
        Js.getCtx().runOnUiThread(new Runnable() {
            public void run() {
                AppHelper.getInstance().scheduleNotification(t, title, text, icon, extra);
            }
        });
    }

    public static void onStartFromNotification(String data) {
        if(!bJSReady) return;
        // The data is escaped so that quotes or newlines cannot end the JS string literal early.
        Js.eval("onLoadFromNotification('" + escapeJsString(data) + "')");
    }

    // Escapes text placed inside a single-quoted JS string literal.
    private static String escapeJsString(String s) {
        // Null becomes the bare text null, so the JS literal holds the four-letter string null
        // rather than a JS null.
        if (s == null) return "null";
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again, for example a'b becomes a\'b. U+2028 and U+2029 are escaped because
        // JavaScript treats them as line terminators.
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public static String getNotificationData() {
        String data = AppHelper.getInstance().getNotificationData();
        if(data == null) {
            // Falls back to the payload held by the messaging service when the app helper has
            // none.
            data = MyFirebaseMessagingService.mesgData;
        }
        return data == null? "" : data;
    }

    public static void saveFCMToken() {
        Js.eval("onReceiveFCMToken()");
    }

    public static void unlockAchievement(String id) {
        GameServiceHelper.getInstance().unlockAchievement(id);
    }

    public static void showAchievements() {
        GameServiceHelper.getInstance().showAchievements();
    }

    public static void logEvent(String key, String p1, float v1) {
        FirebaseHelper.getInstance().logEvent(key, p1, v1);
    }

    public static int getScreenWidth() {
        return AppHelper.getInstance().nScreenWidth;
    }

    public static int getScreenHeight() {
        return AppHelper.getInstance().nScreenHeight;
    }

    public static void disableScreenSaver() {
        Js.getCtx().runOnUiThread(new Runnable() {
            public void run() {
                AppHelper.getInstance().setScreenSaverState(true);
            }
        });
    }

    public static void enableScreenSaver() {
        Js.getCtx().runOnUiThread(new Runnable() {
            public void run() {
                AppHelper.getInstance().setScreenSaverState(false);
            }
        });
    }

    public static boolean hasNotchInScreen() {
        Activity a = AppHelper.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android 9 and later, a non-null display cutout on the root window insets is
            // treated as a notch.
            return a.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null;
        }
        // Before Android 9 notch detection is vendor specific
        String manufacturer = Build.MANUFACTURER;
        // Earlier versions dispatch on the manufacturer name, compared case-insensitively.
        // Unlisted makers report no notch.
        if (manufacturer == null) return false;
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasNotchHw(a);
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasNotchXiaoMi(a);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasNotchOPPO(a);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasNotchVIVO(a);
        } else return false;
    }


    private static boolean hasNotchHw(Activity activity) {
        return false;
    }

    private static boolean hasNotchXiaoMi(Activity activity) {
        return false;
    }

    private static boolean hasNotchOPPO(Activity activity) {
        // Relies on a vendor-specific system feature flag reported by the package manager.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchVIVO(Activity activity) {
        return false;
    }

    public static String getDeviceLanguage() {
        return AppHelper.getInstance().getDeviceLanguage();
    }

    /**
     * Current client. It is replaced or cleared only inside UI-thread runnables, so connect,
     * disconnect and send run in the order they were posted.
     */
    private static MyWebSocketClient _websocket;

    public static void WebSocketConnect(final String _addr) {
        Js.getCtx().runOnUiThread(new Runnable() {
            public void run() {
                // Runs on the UI thread, so replacing _websocket is ordered with
                // WebSocketDisconnect() and sendMessage(). close(1000) also ends a client still
                // connecting.
                if(_websocket != null) {
                    // Close code 1000 is the standard WebSocket normal-closure code.
                    _websocket.close(1000);
                }
                _websocket = new MyWebSocketClient(URI.create(_addr));
                _websocket.connect();
            }
        });

    }

    public static void WebSocketDisconnect() {
        Js.getCtx().runOnUiThread(new Runnable() {
            public void run() {
                if(_websocket != null) {
                    _websocket.close(1000);
                    // Clearing the field makes later sendMessage() calls no-ops and the status
                    // queries return false.
                    _websocket = null;
                }
            }
        });
    }

    public static boolean isWebSocketConnected() {
        // The field is copied to a local because this may run off the UI thread. The null check
        // and the flag read then use the same client even if the UI thread replaces it meanwhile.
        MyWebSocketClient client = _websocket;
        if(client != null) {
            return client.bIsConnected;
        }
        return false;
    }

    public static boolean isWebSocketConnecting() {
        MyWebSocketClient client = _websocket;
        if(client != null) {
            return client.bIsConnecting;
        }
        return false;
    }

    public static void onWebSocketConnected() {
        Js.eval("onWebSocketConnected()");
    }

    public static void onWebSocketClosed() {
        // Normal close and error both call the same JS function. Only the reason string tells them
        // apart.
        Js.eval("onWebSocketClosed('closed')");
    }

    public static void onWebSocketError(String reason) {
        Js.eval("onWebSocketClosed('" + escapeJsString(reason) + "')");
    }

    public static void onWebSocketMessage(String mesg) {
        // JavaScript parses the message with JSON.parse, so the message must be valid JSON text.
        // The escaping makes the literal reproduce the original characters exactly.
        Js.eval("onWebSocketMessage(JSON.parse('" + escapeJsString(mesg) + "'));");
    }

    public static void sendMessage(final String _mesg) {
        Js.getCtx().runOnUiThread(new Runnable() {
            public void run() {
                // Messages sent before connect or after disconnect are silently discarded.
                if(_websocket == null) {
                    return;
                }
                _websocket.sendMessage(_mesg);
            }
        });
    }

    public static boolean hasMicrophonePermission() {
        return AppHelper.getInstance().hasMicrophonePermission();
    }

    public static void grantMicrophonePermission() {
        AppHelper.getInstance().grantMicrophonePermission();
    }

    public static void onMicrophonePermissionResult(boolean result) {
        // The boolean is mapped to a JS literal, true or false.
        if(result) {
            Js.eval("onGrantMicrophone(true)");
        }
        else {
            Js.eval("onGrantMicrophone(false)");
        }
    }

    public static boolean canWriteExternalStorage() {
        return AppHelper.getInstance().bWriteExternalStorage;
    }

    public static  void vibrateDevice() {
        Vibrator vibrator = (Vibrator)AppHelper.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Android 8 and later use a one-shot VibrationEffect at default amplitude. Older versions
        // use the plain duration overload. Both vibrate for 1000 ms.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        else {
            vibrator.vibrate(1000);
        }
    }

    public static void startChooseImage() {
        AppHelper.getInstance().startPickImage();
    }

    public static void onPickImageFinish() {
        Js.eval("onUserChoosePhotoFinished()");
    }

    public static String getUserPhotoData() {
        // Holds image data after onPickImageFinish() fires. An empty string means no image is
        // available yet.
        String data = AppHelper.getInstance().base64ImageData;
        return data == null? "" : data;
    }
}
