// Stand-in for Firebase Authentication.
package com.google.firebase.auth;
public class AuthCredential { }
