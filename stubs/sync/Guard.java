// Stand-in for the event transport runtime's synchronization guard (its critical section), under the name the code uses.
package sync;

public interface Guard {
    /** Work run while the guard is held. */
    interface Section {
        Object execute();
    }
}
