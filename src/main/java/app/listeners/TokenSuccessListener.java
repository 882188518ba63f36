/*
 * Saves the fetched ID token with a "Bearer " prefix under "api key", which other callbacks read
 * as the auth value for API calls. It then runs SplashViewRunnable after a 300 ms delay on a
 * Handler bound to the current looper.
 */
package app.listeners;

import android.os.Handler;

import com.landevex.strangerchat.randomchat.SplashActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.GetTokenResult;

public final class TokenSuccessListener implements OnSuccessListener {
    public final SplashActivity activity;

    public TokenSuccessListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public void onSuccess(Object result) {

        String token = ((GetTokenResult) result).token;
        this.activity.sessionHelper.putString("api key", "Bearer " + token);
        new Handler().postDelayed(new SplashViewRunnable(this.activity), 300);
    }
}
