/*
 * Shows the token_error message when fetching the sign-in token fails. Unlike the success path, it
 * schedules no next step.
 */
package app.listeners;

import android.widget.Toast;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.SplashActivity;
import com.google.android.gms.tasks.OnFailureListener;

public final class TokenFailureListener implements OnFailureListener {
    public final SplashActivity activity;

    public TokenFailureListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public void onFailure(Exception e) {
        Toast.makeText(this.activity.activityInstance, this.activity.getString(R.string.token_error), Toast.LENGTH_LONG).show();
    }
}
