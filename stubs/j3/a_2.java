// Stand-in for the Fast Android Networking request queue (ANRequestQueue): requests in flight and their sequence.
package j3;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import e3.c_2;

public final class a_2 {
    public static volatile a_2 c;

    /** Requests in flight; j3.c_2 removes each once its answer is posted. */
    public final Set<c_2> a = ConcurrentHashMap.newKeySet();
    public final AtomicInteger b = new AtomicInteger();

    public static synchronized void reset() {
        c = null;
    }
}
