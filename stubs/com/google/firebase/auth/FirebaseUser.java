// Stand-in for FirebaseUser.
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

public abstract class FirebaseUser {
    /** Whether the user signed in anonymously. */
    public abstract boolean isAnonymous();

    /** The app the user belongs to. */
    public abstract FirebaseApp getApp();

    public abstract String getUid();
}
