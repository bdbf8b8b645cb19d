// Stand-in for Facebook Login.
package com.facebook;
/**
 * Has only onCompleted; Facebook's interface also declares onFailure and onError.
 */
public interface LoginStatusCallback { void onCompleted(AccessToken accessToken); }
