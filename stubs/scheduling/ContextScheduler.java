// Stand-in for the event transport runtime's work initializer (event store and upload scheduler), under the name the code uses.
package scheduling;

import transport.DeliveryContext;

public final class ContextScheduler {
    public final Store store;
    public final Scheduler scheduler;

    public ContextScheduler(Store store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    /** Where pending events are kept. */
    public interface Store {
        /** The contexts that have events waiting. */
        Iterable<DeliveryContext> loadActiveContexts();
    }

    /** Schedules the upload of a context's events. */
    public interface Scheduler {
        void schedule(DeliveryContext context, int attemptNumber);
    }
}
