// Stand-in for FirebaseUser, under the name the code uses.
package z8;

public abstract class m_2 {
    /** Whether the user signed in anonymously. */
    public abstract boolean J();

    /** The app the user belongs to. */
    public abstract s8.f_2 K();

    public abstract String getUid();
}
