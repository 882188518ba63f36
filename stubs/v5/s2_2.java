// Stand-in for the Mobile Ads start-up completion listener: marks the settings manager started.
package v5;

public final class s2_2 implements Runnable {
    private final t2_2 manager;

    public s2_2(t2_2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.a) {
            manager.c = false;
            manager.d = true;
        }
    }
}
