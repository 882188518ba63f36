// Stand-in for Firebase Storage (FirebaseStorage): uploads kept as files in the app's cache, per JVM.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();
    private static final Map<String, File> files = new HashMap<>();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    /** The root reference. */
    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** Stores the bytes under the path, in a file the image loaders can open. */
    static synchronized void put(String path, byte[] bytes) throws IOException {
        File file = new File(new File(FirebaseApp.getInstance().applicationContext.getCacheDir(), "firebase-storage"), path);
        if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
            throw new IOException("Cannot create " + file.getParent());
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        files.put(path, file);
    }

    /** The file stored under the path, or null. */
    static synchronized File get(String path) {
        return files.get(path);
    }

    /** Forgets and deletes every stored file. */
    public static synchronized void reset() {
        for (File file : files.values()) {
            file.delete();
        }
        files.clear();
    }
}
