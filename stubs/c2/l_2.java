// Stand-in for the Mobile Ads start-up task run on the second start-up executor.
package c2;

import android.content.Context;

import v5.t2_2;

public final class l_2 implements Runnable {
    private final t2_2 manager;
    private final Context context;

    public l_2(t2_2 manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.d(context);
    }
}
