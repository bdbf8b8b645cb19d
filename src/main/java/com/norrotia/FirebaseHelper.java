/*
 * Routes the three sign-in paths into Firebase Authentication and reports the end of each one to
 * StaticHelper. Guest sign-in goes straight to FirebaseAuth. Facebook turns the token from
 * LoginManager into a credential. Google goes through GoogleSignInHelper, which calls back into
 * signInWithCredential. Every Firebase task ends in onComplete, which sends the same event whether
 * it worked or not, so callers check isLoggedIn afterwards. The class also holds the push token
 * and logs analytics events.
 */
package com.norrotia;

import android.os.Bundle;

import com.facebook.*;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.*;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.*;

public class FirebaseHelper implements OnCompleteListener<AuthResult>, LoginStatusCallback {

    private static final FirebaseHelper instance = new FirebaseHelper();

    public String sFCMToken;

    public static FirebaseHelper getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    public String getUserInfo(String key) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Only the key "uid" gets an answer; any other key, or no signed-in user, gives an empty
        // string.
        return user != null && key.equals("uid") ? user.getUid() : "";
    }

    public void signInAsGuest() {
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(this);
    }

    public void signInByGoogle() {
        GoogleSignInHelper.getInstance().signIn();
    }

    public void signInByFacebook() {
        LoginManager.getInstance().retrieveLoginStatus(Js.getCtx(), this);
    }

    public void onCompleted(AccessToken accessToken) {
        signInWithCredential(FacebookAuthProvider.getCredential(accessToken.getToken()));
    }

    public void signInWithCredential(AuthCredential credential) {
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this);
    }

    public void onComplete(Task<AuthResult> task) {
        StaticHelper.onLoginFinished();
    }

    public String getFCMToken() {
        return sFCMToken;
    }

    public void logEvent(String key, String p1, float v1) {
        Bundle params = new Bundle();
        // The event carries one float parameter named by p1: ("level_up", "level", 3) sends
        // level=3.0.
        params.putFloat(p1, v1);
        FirebaseAnalytics.getInstance(Js.getCtx()).logEvent(key, params);
    }
}
