// Stand-in for the event transport runtime's synchronization guard (its critical section).
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    /** Work run while the guard is held. */
    interface CriticalSection {
        Object execute();
    }
}
