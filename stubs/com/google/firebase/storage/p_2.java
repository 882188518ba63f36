// Stand-in for Firebase Storage's task base (StorageTask: its states and listeners), under the name the code uses.
package com.google.firebase.storage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public abstract class p_2 {
    static final int NOT_STARTED = 1;
    static final int QUEUED = 2;
    static final int SUCCESS = 4;
    static final int FAILURE = 8;
    /** The state changes allowed: from each state, the states it may move to. */
    public static final HashMap<Integer, HashSet<Integer>> j = new HashMap<>();

    static {
        j.put(NOT_STARTED, new HashSet<>(Arrays.asList(QUEUED)));
        j.put(QUEUED, new HashSet<>(Arrays.asList(SUCCESS, FAILURE)));
    }

    int state = NOT_STARTED;
    /** The task's outcome, once it has one. */
    a_2 snapshot;
    final r_2[] managers = new r_2[2];

    /** Moves to the state if allowed from the current one; true if it did. */
    public synchronized boolean j(int newState) {
        HashSet<Integer> allowed = j.get(state);
        if (allowed == null || !allowed.contains(newState)) {
            return false;
        }
        state = newState;
        return true;
    }

    /** Ends the task with its outcome and raises the listeners waiting for that end. */
    void finish(int endState, a_2 outcome) {
        synchronized (this) {
            snapshot = outcome;
            j(endState);
            for (r_2 manager : managers) {
                manager.raiseAll();
            }
        }
        q.c.a(this);
    }

    /** A task outcome that can tell its error (null on success). */
    public interface a_2 {
        Exception a();
    }
}
