// Stand-in for Firebase Storage's listener list of one task outcome (TaskListenerImpl), under the name the code uses.
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class r_2 {
    private final p_2 task;
    private final int endState;
    private final a_2 raise;
    private final List<Object> listeners = new ArrayList<>();
    private final List<Executor> executors = new ArrayList<>();

    r_2(p_2 task, int endState, a_2 raise) {
        this.task = task;
        this.endState = endState;
        this.raise = raise;
    }

    /** Adds a listener, called on the executor (else the main looper) when the task ends in this list's state; at once if it has. */
    public void a(Activity activity, Executor executor, Object listener) {
        Executor target = executor != null ? executor : command -> new Handler(Looper.getMainLooper()).post(command);
        synchronized (task) {
            listeners.add(listener);
            executors.add(target);
            if (task.state != endState) {
                return;
            }
        }
        target.execute(() -> raise.b(listener, task.snapshot));
    }

    void raiseAll() {
        synchronized (task) {
            if (task.state != endState) {
                return;
            }
            for (int n = 0; n < listeners.size(); n++) {
                Object listener = listeners.get(n);
                executors.get(n).execute(() -> raise.b(listener, task.snapshot));
            }
        }
    }

    /** Calls one listener with the task's outcome. */
    public interface a_2 {
        void b(Object listener, p_2.a_2 snapshot);
    }
}
