// Stand-in for Firebase Auth's sign-in result (AuthResult), under the name the code uses.
package a9;

public final class m0_2 {
    public final r0_2 user;

    public m0_2(r0_2 user) {
        this.user = user;
    }
}
