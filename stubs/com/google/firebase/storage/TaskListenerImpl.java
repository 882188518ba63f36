// Stand-in for Firebase Storage's listener list of one task outcome (TaskListenerImpl).
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class TaskListenerImpl {
    private final StorageTask task;
    private final int endState;
    private final OnRaise raise;
    private final List<Object> listeners = new ArrayList<>();
    private final List<Executor> executors = new ArrayList<>();

    TaskListenerImpl(StorageTask task, int endState, OnRaise raise) {
        this.task = task;
        this.endState = endState;
        this.raise = raise;
    }

    /** Adds a listener, called on the executor (else the main looper) when the task ends in this list's state; at once if it has. */
    public void addListener(Activity activity, Executor executor, Object listener) {
        // The activity is ignored here; the real class drops such listeners when the activity
        // stops.
        Executor target = executor != null ? executor : command -> new Handler(Looper.getMainLooper()).post(command);
        synchronized (task) {
            listeners.add(listener);
            executors.add(target);
            if (task.state != endState) {
                return;
            }
        }
        target.execute(() -> raise.raise(listener, task.snapshot));
    }

    void raiseAll() {
        synchronized (task) {
            if (task.state != endState) {
                return;
            }
            for (int n = 0; n < listeners.size(); n++) {
                Object listener = listeners.get(n);
                executors.get(n).execute(() -> raise.raise(listener, task.snapshot));
            }
        }
    }

    /** Calls one listener with the task's outcome. */
    public interface OnRaise {
        void raise(Object listener, StorageTask.ProvideError snapshot);
    }
}
