// Stand-in for Firebase Authentication.
package com.google.firebase.auth;
public interface AuthResult { }
