// Stand-in for Firebase's base exception (FirebaseException), under the name the code uses.
package s8;

public class g extends Exception {
    public g(String message) {
        super(message);
    }
}
