// Stand-in for FirebaseUser, under the name the code uses.
package z8;

import com.google.firebase.FirebaseApp;

public abstract class m_2 {
    /** Whether the user signed in anonymously. */
    public abstract boolean J();

    /** The app the user belongs to. */
    public abstract FirebaseApp K();

    public abstract String getUid();
}
