// Stand-in for the Fast Android Networking core (Core) and its executors (ExecutorSupplier).
package com.androidnetworking.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Core {
    private static Core instance;

    public final ExecutorSupplier executorSupplier = new ExecutorSupplier();

    public static synchronized Core getInstance() {
        if (instance == null) {
            instance = new Core();
        }
        return instance;
    }

    public static synchronized void reset() {
        if (instance != null) {
            instance.executorSupplier.networkExecutor.shutdownNow();
            instance.executorSupplier.immediateNetworkExecutor.shutdownNow();
        }
        instance = null;
    }

    public static final class ExecutorSupplier {
        /** Network requests. */
        public final ExecutorService networkExecutor = Executors.newFixedThreadPool(2, ExecutorSupplier::daemon);
        /** Requests of priority IMMEDIATE. */
        public final ExecutorService immediateNetworkExecutor = Executors.newSingleThreadExecutor(ExecutorSupplier::daemon);

        private static Thread daemon(Runnable runnable) {
            Thread thread = new Thread(runnable, "networking");
            thread.setDaemon(true);
            return thread;
        }
    }
}
