// Stand-in for Firebase Auth's sign-in result callback (makes the new user current), under the name the code uses.
package z8;

import com.google.firebase.auth.FirebaseAuth;

public final class g0_2 {
    private final FirebaseAuth auth;

    public g0_2(FirebaseAuth auth) {
        this.auth = auth;
    }

    public void a(m_2 user) {
        synchronized (auth) {
            auth.f = user;
        }
    }
}
