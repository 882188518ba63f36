// Stand-in for the Fast Android Networking core (Core) and its executors (ExecutorSupplier).
package f3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class b_2 {
    private static b_2 instance;

    public final ExecutorSupplier a = new ExecutorSupplier();

    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public static synchronized void reset() {
        if (instance != null) {
            instance.a.a.shutdownNow();
            instance.a.b.shutdownNow();
        }
        instance = null;
    }

    public static final class ExecutorSupplier {
        /** Network requests. */
        public final ExecutorService a = Executors.newFixedThreadPool(2, ExecutorSupplier::daemon);
        /** Requests of priority IMMEDIATE. */
        public final ExecutorService b = Executors.newSingleThreadExecutor(ExecutorSupplier::daemon);

        private static Thread daemon(Runnable runnable) {
            Thread thread = new Thread(runnable, "networking");
            thread.setDaemon(true);
            return thread;
        }
    }
}
