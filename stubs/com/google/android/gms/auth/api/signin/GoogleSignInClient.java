// Stand-in for Google Sign-In: signs in locally at once; fails without a client id.
package com.google.android.gms.auth.api.signin;
import com.google.android.gms.tasks.Task;
import java.util.UUID;
public class GoogleSignInClient {
    private final String serverClientId;
    public GoogleSignInClient(String serverClientId) { this.serverClientId = serverClientId; }
    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(serverClientId == null ? null : new GoogleSignInAccount(UUID.randomUUID().toString()));
    }
}
