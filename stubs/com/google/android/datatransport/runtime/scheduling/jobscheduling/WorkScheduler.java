// Stand-in for the event transport runtime's work scheduler: schedules the upload of a context's events.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

public interface WorkScheduler {
    void schedule(TransportContext context, int attemptNumber);
}
