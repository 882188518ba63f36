// Stand-in for Firebase's background executor.
package com.google.firebase;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    /** Runs Firebase background work on one daemon thread. */
    public static final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firebase-background");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {
    }
}
