// Stand-in for Firebase Authentication: a local user has only a uid.
package com.google.firebase.auth;
/**
 * Serves as its own AuthResult; in Firebase, AuthResult.getUser returns the user.
 */
public class FirebaseUser implements AuthResult {
    private final String uid;
    FirebaseUser(String uid) { this.uid = uid; }
    public String getUid() { return uid; }
}
