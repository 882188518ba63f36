// Stand-in for the Realtime Database client's Utilities (hard asserts).
package com.google.firebase.database.core.utilities;

public final class Utilities {
    /** Throws when condition is false. */
    public static void hardAssert(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError("hardAssert failed: " + message);
        }
    }

    public static void hardAssert(boolean condition) {
        hardAssert("", condition);
    }
}
