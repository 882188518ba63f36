// Stand-in for the Realtime Database client's Utilities (hard asserts), under the name the code uses.
package y9;

public final class k_2 {
    /** Throws when condition is false. */
    public static void b(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError("hardAssert failed: " + message);
        }
    }

    public static void c(boolean condition) {
        b("", condition);
    }
}
