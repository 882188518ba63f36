package app.listeners;

import callbacks.ActivityCallback;
import com.landevex.strangerchat.randomchat.SplashActivity;

public final class SplashCallback implements ActivityCallback {
    public final SplashActivity activity;

    public SplashCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
