// Stand-in for Firebase Auth's user implementation (an anonymous user), under the name the code uses.
package a9;

public final class r0_2 extends z8.m_2 {
    /** Whether the user was created by the last sign-in. */
    public boolean q = true;
    private final String uid;
    private final s8.f_2 app;

    public r0_2(String uid, s8.f_2 app) {
        this.uid = uid;
        this.app = app;
    }

    @Override
    public boolean J() {
        return true;
    }

    @Override
    public s8.f_2 K() {
        return app;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
