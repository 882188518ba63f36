// Stand-in for the Realtime Database client's Utilities (hard asserts).
package com.google.firebase.database.core.utilities;

public final class Utilities {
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
