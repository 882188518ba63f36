/*
 * Runnable that ends the splash loading state by showing the continue button and hiding the
 * progress bar. It must run on the UI thread because it changes views.
 */
package app.listeners;

import android.view.View;

import com.landevex.strangerchat.randomchat.SplashActivity;

public final class SplashViewRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashViewRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public final void run() {
        activity.continueButton.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
    }
}
