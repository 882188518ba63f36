// Stand-in for Firebase Auth's user implementation (an anonymous user).
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

public final class DefaultFirebaseUser extends FirebaseUser {
    /** Whether the user was created by the last sign-in. */
    public boolean isNewUser = true;
    private final String uid;
    private final FirebaseApp app;

    public DefaultFirebaseUser(String uid, FirebaseApp app) {
        this.uid = uid;
        this.app = app;
    }

    @Override
    public boolean isAnonymous() {
        return true;
    }

    @Override
    public FirebaseApp getApp() {
        return app;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
