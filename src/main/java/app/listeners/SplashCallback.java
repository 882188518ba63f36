package app.listeners;

import callbacks.ActivityCallback;
import com.landevex.strangerchat.randomchat.SplashActivity;

import org.json.JSONObject;

public final class SplashCallback implements ActivityCallback {
    public final SplashActivity activity;

    public SplashCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onError(Exception error) {
    }
}
