// Stand-in for Firebase Auth's user implementation (an anonymous user), under the name the code uses.
package a9;

import com.google.firebase.FirebaseApp;

public final class r0_2 extends z8.m_2 {
    /** Whether the user was created by the last sign-in. */
    public boolean q = true;
    private final String uid;
    private final FirebaseApp app;

    public r0_2(String uid, FirebaseApp app) {
        this.uid = uid;
        this.app = app;
    }

    @Override
    public boolean J() {
        return true;
    }

    @Override
    public FirebaseApp K() {
        return app;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
