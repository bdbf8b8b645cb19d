/*
 * Runs Google sign-in and passes a successful account's ID token to FirebaseHelper as a
 * credential; a failure ends the login at once through StaticHelper. init must run before signIn,
 * as MainActivity.onCreate does, because client is null until then.
 */
package com.norrotia;

import com.google.android.gms.auth.api.signin.*;
import com.google.android.gms.tasks.*;
import com.google.firebase.auth.GoogleAuthProvider;

public class GoogleSignInHelper implements OnCompleteListener<GoogleSignInAccount> {

    private static final GoogleSignInHelper instance = new GoogleSignInHelper();

    private GoogleSignInClient client;

    public static GoogleSignInHelper getInstance() {
        return instance;
    }

    public void init() {
        // Uses the id stored at this moment; a later change to the config takes effect only after
        // another init.
        client = new GoogleSignInClient(AppHelper.getInstance().getConfigString("google_client_id"));
    }

    public void signIn() {
        client.silentSignIn().addOnCompleteListener(this);
    }

    public void onComplete(Task<GoogleSignInAccount> task) {
        if(task.isSuccessful()) {
            FirebaseHelper.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(task.getResult().getIdToken(), null));
        }
        else {
            StaticHelper.onLoginFinished();
        }
    }
}
