// Stand-in for Firebase Storage's StorageReference (a path in storage), under the name the code uses.
package com.google.firebase.storage;

public final class i_2 {
    final String path;

    i_2(String path) {
        this.path = path;
    }

    /** The reference to a path below this one. */
    public i_2 a(String child) {
        String trimmed = child.replaceAll("^/+|/+$", "");
        return new i_2(path.isEmpty() ? trimmed : path + "/" + trimmed);
    }
}
