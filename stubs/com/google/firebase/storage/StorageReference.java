// Stand-in for Firebase Storage's StorageReference (a path in storage).
package com.google.firebase.storage;

public final class StorageReference {
    final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The reference to a path below this one. */
    public StorageReference child(String child) {
        String trimmed = child.replaceAll("^/+|/+$", "");
        return new StorageReference(path.isEmpty() ? trimmed : path + "/" + trimmed);
    }
}
