// Stand-in for the Fast Android Networking request queue (ANRequestQueue): requests in flight and their sequence.
package com.androidnetworking.internal;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.androidnetworking.common.ANRequest;

public final class ANRequestQueue {
    public static volatile ANRequestQueue instance;

    /** Requests in flight; InternalRunnable removes each once its answer is posted. */
    public final Set<ANRequest> currentRequests = ConcurrentHashMap.newKeySet();
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    public static synchronized void reset() {
        instance = null;
    }
}
