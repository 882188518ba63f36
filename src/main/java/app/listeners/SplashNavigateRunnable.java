/*
 * Runnable that, when run, calls SplashActivity.refreshAuthToken for the given splash activity, so
 * that step can be scheduled as a task.
 */
package app.listeners;

import com.landevex.strangerchat.randomchat.SplashActivity;

public final class SplashNavigateRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashNavigateRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public final void run() {
        SplashActivity.refreshAuthToken(activity);
    }
}
