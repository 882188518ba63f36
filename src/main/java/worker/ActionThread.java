/*
 * Runs a Kotlin no-argument function on its own thread: once started, the thread invokes the
 * stored action a single time and discards the Unit result.
 */
package worker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionThread extends Thread {
    public final Function0<Unit> action;
    public ActionThread(Function0<Unit> action) {
        super();
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
