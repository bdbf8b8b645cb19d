/*
 * Robolectric tests that drive the app the way the game's script would. Each test calls
 * StaticHelper methods by name through call and compares the returned values and the lines logged
 * under the ScriptEngine tag. A fresh activity is set up for every test. Static values such as
 * BillingClient.catalogue and BillingClient.paid are set by the tests themselves and must be reset
 * after use.
 */
package com.norrotia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.messaging.RemoteMessage;

import game.EchoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * JUnit makes a new instance for each test, and setup creates, starts and resumes the
     * activity, so AppHelper exists before any test body runs.
     */
    private final ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity a = app.get();
    private final ShadowActivity sa = shadowOf(a);
    /**
     * Log lines that existed before this test count as already shown, so call reports only new
     * ones.
     */
    private int shown = ShadowLog.getLogsForTag("ScriptEngine").size();

    // Makes the calls "name arg;...": each answer and new engine line, then ";".
    private String call(String calls) {
        String s = "";
        try {
            for(String line : calls.split(";")) {
                String[] x = line.split(" ");
                for(Method m : StaticHelper.class.getMethods()) {
                    var t = m.getParameterTypes();
                    // Matches on name and argument count only; every overload that fits is called.
                    if(!m.getName().equals(x[0]) || t.length != x.length - 1) continue;
                    Object[] args = new Object[t.length];
                    for(int i = 0; i < t.length; i++) {
                        // Non-String parameters are boxed to their wrapper type and parsed with
                        // its valueOf(String); an int parameter and "470" become
                        // Integer.valueOf("470").
                        args[i] = t[i] == String.class ? x[i + 1] : java.lang.invoke.MethodType.methodType(t[i]).wrap().returnType().getMethod("valueOf", String.class).invoke(null, x[i + 1]);
                    }
                    Object r = m.invoke(null, args);
                    // void methods give null and add nothing, so only real answers appear ahead of
                    // each call's engine lines.
                    if(r != null) s += r + ";";
                }
                // The pause gives background threads such as the WebSocket time to answer, and
                // idle runs queued main-thread work before the new engine lines are collected.
                Thread.sleep(300);
                shadowOf(getMainLooper()).idle();
                var lines = ShadowLog.getLogsForTag("ScriptEngine");
                for(; shown < lines.size(); shown++) s += lines.get(shown).msg + ";";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return s;
    }

    @Test
    public void start() {
        assertSame(a, Js.getCtx());
        // Manual entry point driven by system properties: server starts an echo server on that
        // port, store takes comma-separated id=price pairs, and calls takes semicolon-separated
        // calls (getClientVersion if unset), each printed with its result.
        if(Integer.getInteger("server") != null) new EchoServer(Integer.getInteger("server")).start();
        for(String p : System.getProperty("store", "").split(",")) {
            // A pair without "=" is skipped.
            if(p.contains("=")) BillingClient.catalogue.put(p.split("=")[0], p.split("=")[1]);
        }
        for(String line : System.getProperty("calls", "getClientVersion").split(" *; *")) {
            System.out.println(line + " -> " + call(line));
        }
    }

    @Test
    public void lifeCycle() throws Exception {
        call("jsEngineLoaded");
        app.pause().resume().pause();
        // The resume after a short pause is expected to add no line, but the one after more than
        // 30 seconds in the background adds onNativeGoesForeground.
        Thread.sleep(30001);
        app.resume();
        a.onBackPressed();
        // An empty line matches no method, so call("") only waits, idles and collects lines.
        assertEquals("onNativeGoesBackground();onNativeGoesBackground();onNativeGoesForeground();onAndroidBackPressed();", call(""));
    }

    @Test
    public void signIn() {
        // Before setGoogleClientID, the Google path is expected to end the login with no user.
        assertEquals("onNativeLoginCompleted();false;", call("loginByGoogleSignIn;isLoggedIn;setGoogleClientID id1"));
        for(String way : new String[]{"loginByGoogleSignIn", "loginByFacebook", "loginAsGuest"}) {
            String uid = call("getUserInfo uid");
            assertEquals("onNativeLoginCompleted();true;", call(way + ";isLoggedIn"));
            // Each path must give a different uid, because every sign-in here creates a new user.
            assertNotEquals(uid, call("getUserInfo uid"));
        }
    }

    @Test
    public void purchases() {
        BillingClient.catalogue.put("gem10", "$0.99");
        // gem50 is missing from the catalogue and nothing has been paid yet, so its price and the
        // receipt are expected to be empty answers.
        assertEquals("$0.99;;;", call("setIAPList gem10,gem50;getIAPPrice gem10;getIAPPrice gem50;buyIAP gem10;getReceipt"));
        BillingClient.paid = true;
        assertEquals("onNativePurchaseCompleted('');{\"productId\":\"gem10\"};", call("buyIAP gem10;getReceipt"));
        // paid is static, so it is reset for the other tests.
        BillingClient.paid = false;
    }

    @Test
    public void localNotification() {
        call("jsEngineLoaded;addLocalNotification 5 Title Text icon extra1");
        ShadowAlarmManager am = shadowOf(a.getSystemService(AlarmManager.class));
        // The alarm must fall 5000 ms after now, within 500 ms, because t is given in seconds.
        assertEquals(5000, am.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis(), 500);
        am.fireAlarm(am.peekNextScheduledAlarm());
        // Idling lets the fired broadcast run NotificationReceiver.
        call("");
        // Replays a tap on the posted notification: the saved intent inside its content intent
        // becomes MainActivity's new intent.
        app.newIntent(shadowOf(shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent());
        // The engine line that onNewIntent produced is collected only after the first call, which
        // is why it follows the answer.
        assertEquals("extra1;onLoadFromNotification('extra1');", call("getNotificationData"));
    }

    @Test
    public void pushAchievementsAnalytics() {
        MyFirebaseMessagingService s = Robolectric.setupService(MyFirebaseMessagingService.class);
        s.onNewToken("tok1");
        s.onMessageReceived(new RemoteMessage(Collections.singletonMap("k", "v")));
        // The leading empty call collects the token event before getFCMToken answers;
        // getNotificationData is expected to return the pushed data as JSON.
        assertEquals("onReceiveFCMToken();tok1;{\"k\":\"v\"};", call(";getFCMToken;getNotificationData"));
        call("unlockAchievement a1;showAchievements;logEvent level_up level 3");
        // The achievements intent lists the unlocked ids, and the float parameter shows as 3.0 in
        // the logged bundle.
        assertEquals("[a1]", sa.getNextStartedActivity().getStringArrayListExtra("unlocked").toString());
        assertEquals("level_up Bundle[{level=3.0}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    @Test
    public void webSocket() throws Exception {
        EchoServer server = new EchoServer(0);
        // Port 0 asks for a free port, so the loop below waits until the server has bound one.
        server.start();
        while(server.getPort() <= 0) Thread.sleep(10);
        String ws = "ws://127.0.0.1:" + server.getPort();
        for(int i = 0; i < 2; i++) StaticHelper.WebSocketConnect(ws);
        // Both clients opened to the same address are expected to close on one disconnect, each
        // reporting once.
        assertEquals("onWebSocketClosed('closed');".repeat(2), call("WebSocketDisconnect"));
        StaticHelper.WebSocketConnect(ws);
        // The first answer is read before any pause, while the client is still connecting; the
        // echo comes back as a message event.
        assertEquals("true;onWebSocketConnected();true;onWebSocketMessage(JSON.parse('{\"a\":1}'));;onWebSocketClosed('closed');false;",
                call("isWebSocketConnecting;isWebSocketConnected;sendMessage {\"a\":1};WebSocketDisconnect;isWebSocketConnected"));
        server.stop();
        // With the server stopped, the refused connection is expected to be reported exactly once,
        // through the closed event.
        assertEquals("onWebSocketClosed('Connection refused');", call("WebSocketConnect ws://127.0.0.1:1"));
    }

    @Test
    public void microphoneAndPhoto() {
        call("grantMicrophonePermission");
        assertEquals("android.permission.RECORD_AUDIO", sa.getLastRequestedPermission().requestedPermissions[0]);
        // -1 and 0 are PERMISSION_DENIED and PERMISSION_GRANTED; MainActivity ignores the request
        // code.
        a.onRequestPermissionsResult(1, null, new int[]{-1});
        shadowOf(a.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        a.onRequestPermissionsResult(1, null, new int[]{0});
        assertEquals("true;onGrantMicrophone(false);onGrantMicrophone(true);", call("hasMicrophonePermission"));
        Uri uri = Uri.parse("content://photos/1");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream("img".getBytes()));
        call("startChooseImage");
        // -1 is RESULT_OK; the result goes through onActivityResult to
        // AppHelper.onPickImageResult.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, -1, new Intent().setData(uri));
        // The three bytes of "img" are expected back Base64-encoded, followed by the finish event.
        assertEquals("aW1n;onUserChoosePhotoFinished();", call("getUserPhotoData"));
    }

    @Test
    public void device() {
        // vibrateDevice is expected to vibrate for 1000 ms, and disableScreenSaver to set window
        // flag 128, which enableScreenSaver clears again.
        assertEquals("1.0;en;false;false;470;", call("getClientVersion;getDeviceLanguage;hasNotchInScreen;canWriteExternalStorage;getScreenHeight;vibrateDevice;disableScreenSaver"));
        assertEquals(1000, shadowOf(a.getSystemService(android.os.Vibrator.class)).getMilliseconds());
        assertTrue(shadowOf(a.getWindow()).getFlag(128));
        call("enableScreenSaver;setTrafficThreadTag");
        assertFalse(shadowOf(a.getWindow()).getFlag(128));
        // setTrafficThreadTag is expected to tag traffic with the calling thread's id.
        assertEquals(Thread.currentThread().getId(), android.net.TrafficStats.getThreadStatsTag());
    }

    @Test
    public void links() {
        call("openApp com.norrotia;openApp com.other;openRateLink;showFeedbackForm Help");
        // getNextStartedActivity returns the latest start first, so the checks run from the last
        // call back to the first: the feedback chooser, the rate link, the store page for the
        // missing package, then this app's own launch intent.
        assertEquals("Help", sa.getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sa.getNextStartedActivity().getDataString().endsWith("details?id=com.norrotia"));
        assertEquals("market://details?id=com.other", sa.getNextStartedActivity().getDataString());
        assertEquals(MainActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }
}
