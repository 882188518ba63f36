// Stand-in for Firebase Auth's sign-in result callback (makes the new user current).
package com.google.firebase.auth;

public final class SignInResultCallback {
    private final FirebaseAuth auth;

    public SignInResultCallback(FirebaseAuth auth) {
        this.auth = auth;
    }

    public void onSignedIn(FirebaseUser user) {
        synchronized (auth) {
            auth.currentUser = user;
        }
    }
}
