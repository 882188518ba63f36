// Stand-in for Firebase Storage's registry of running tasks (StorageTaskManager).
package com.google.firebase.storage;

import java.util.HashSet;
import java.util.Set;

public final class StorageTaskManager {
    public static final StorageTaskManager instance = new StorageTaskManager();
    private final Set<StorageTask> running = new HashSet<>();

    synchronized void ensureRegistered(StorageTask task) {
        running.add(task);
    }

    /** Drops a task that has ended. */
    public synchronized void unregister(StorageTask task) {
        running.remove(task);
    }
}
