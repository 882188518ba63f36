// Stand-in for Firebase's background executor, under the name the code uses.
package s8;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class b_2 {
    /** Runs Firebase background work on one daemon thread. */
    public static final Executor d = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firebase-background");
        thread.setDaemon(true);
        return thread;
    });

    private b_2() {
    }
}
