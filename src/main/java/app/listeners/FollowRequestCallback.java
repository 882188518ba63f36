package app.listeners;

import android.widget.Toast;

import com.landevex.strangerchat.randomchat.MessageActivity;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.response.ProfileFollowRequestResponse;

/**
 * Result of a follow request from the message screen. Failures are ignored silently.
 */
public final class FollowRequestCallback implements qg.d_2<ProfileFollowRequestResponse> {
    public final MessageActivity activity;

    public FollowRequestCallback( MessageActivity messageActivity) {
        activity = messageActivity;
    }

    public final void c(qg.b_2<ProfileFollowRequestResponse> call, Throwable th ) {
    }

    public final void a(qg.b_2<ProfileFollowRequestResponse> call, qg.b0_2<ProfileFollowRequestResponse> response) {
        if (response.a()) {
            // The returned flag is stored as is_following, so 1 marks a sent request, not a
            // confirmed follow.
            activity.userResponse.setIs_following(response.b.getFollow_request().booleanValue() ? 1 : 0);
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.request_sent), Toast.LENGTH_SHORT).show();
        }
    }
}
