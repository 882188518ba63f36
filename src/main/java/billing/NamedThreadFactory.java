/*
 * Creates threads for an executor, giving each one the same fixed name and daemon flag, so threads
 * from one factory cannot be told apart by name.
 */
package billing;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;
    public NamedThreadFactory(String name, boolean daemon) {
        super();
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.name);
        // Must be set before the thread starts; the thread is returned unstarted for the caller to
        // start.
        thread.setDaemon(this.daemon);
        return thread;
    }
}
