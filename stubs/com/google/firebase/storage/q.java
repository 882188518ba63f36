// Stand-in for Firebase Storage's registry of running tasks (StorageTaskManager), under the name the code uses.
package com.google.firebase.storage;

import java.util.HashSet;
import java.util.Set;

public final class q {
    public static final q c = new q();
    private final Set<p_2> running = new HashSet<>();

    synchronized void b(p_2 task) {
        running.add(task);
    }

    /** Drops a task that has ended. */
    public synchronized void a(p_2 task) {
        running.remove(task);
    }
}
