// Stand-in for Firebase Auth's sign-in result (AuthResult).
package com.google.firebase.auth;

public final class AuthResult {
    public final DefaultFirebaseUser user;

    public AuthResult(DefaultFirebaseUser user) {
        this.user = user;
    }
}
