// Stand-in for the event transport runtime's event store: where pending events are kept.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.TransportContext;

public interface EventStore {
    /** The contexts that have events waiting. */
    Iterable<TransportContext> loadActiveContexts();
}
