// Stand-in for Facebook Login: logs in locally at once, with a new token.
package com.facebook.login;
import android.content.Context;
import com.facebook.*;
import java.util.UUID;
public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    public static LoginManager getInstance() { return instance; }
    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        // Always succeeds with a random token, whereas Facebook login can fail.
        callback.onCompleted(new AccessToken(UUID.randomUUID().toString()));
    }
}
