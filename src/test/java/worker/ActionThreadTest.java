package worker;

import static org.junit.Assert.assertSame;

import kotlin.Unit;

import org.junit.Test;

public class ActionThreadTest {
    @Test
    public void runsItsActionOnItsOwnThread() throws Exception {
        Thread[] ranOn = new Thread[1];
        ActionThread thread = new ActionThread(() -> {
            ranOn[0] = Thread.currentThread();
            return Unit.INSTANCE;
        });
        thread.start();
        // join waits for the action to finish and makes its write to ranOn visible here.
        thread.join();
        assertSame(thread, ranOn[0]);
    }
}
