// Stand-in for Firebase Authentication.
package com.google.firebase.auth;
public class FacebookAuthProvider {
    /**
     * The token is ignored here, unlike Firebase.
     */
    public static AuthCredential getCredential(String accessToken) { return new AuthCredential(); }
}
