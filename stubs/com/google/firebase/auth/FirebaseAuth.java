// Stand-in for Firebase Authentication: signs in locally, a new user each time.
package com.google.firebase.auth;
import com.google.android.gms.tasks.Task;
import java.util.UUID;
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;
    public static FirebaseAuth getInstance() { return instance; }
    public FirebaseUser getCurrentUser() { return currentUser; }
    public Task<AuthResult> signInAnonymously() {
        currentUser = new FirebaseUser(UUID.randomUUID().toString());
        return new Task<>(currentUser);
    }
    /**
     * Ignores the credential and makes a new anonymous user, unlike Firebase.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) { return signInAnonymously(); }
}
