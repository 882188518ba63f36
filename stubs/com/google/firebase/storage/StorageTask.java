// Stand-in for Firebase Storage's task base (StorageTask: its states and listeners).
package com.google.firebase.storage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public abstract class StorageTask {
    static final int NOT_STARTED = 1;
    public static final int QUEUED = 2;
    static final int SUCCESS = 4;
    static final int FAILURE = 8;
    /** The state changes allowed: from each state, the states it may move to. */
    public static final HashMap<Integer, HashSet<Integer>> validTaskInitiatedStateChanges = new HashMap<>();

    static {
        // Only these moves exist here; the real task also has in-progress, paused and canceled
        // states.
        validTaskInitiatedStateChanges.put(NOT_STARTED, new HashSet<>(Arrays.asList(QUEUED)));
        validTaskInitiatedStateChanges.put(QUEUED, new HashSet<>(Arrays.asList(SUCCESS, FAILURE)));
    }

    int state = NOT_STARTED;
    /** The task's outcome, once it has one. */
    ProvideError snapshot;
    final TaskListenerImpl[] managers = new TaskListenerImpl[2];

    /** Moves to the state if allowed from the current one; true if it did. */
    public synchronized boolean tryChangeState(int newState) {
        HashSet<Integer> allowed = validTaskInitiatedStateChanges.get(state);
        if (allowed == null || !allowed.contains(newState)) {
            return false;
        }
        state = newState;
        return true;
    }

    /** Ends the task with its outcome and raises the listeners waiting for that end. */
    void finish(int endState, ProvideError outcome) {
        synchronized (this) {
            snapshot = outcome;
            tryChangeState(endState);
            for (TaskListenerImpl manager : managers) {
                manager.raiseAll();
            }
        }
        StorageTaskManager.instance.unregister(this);
    }

    /** A task outcome that can tell its error (null on success). */
    public interface ProvideError {
        Exception getError();
    }
}
