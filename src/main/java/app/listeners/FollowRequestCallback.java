/*
 * Retrofit callback for a follow request sent from the random chat screen. On a successful
 * response it copies the server's follow_request flag into the cached profile as is_following 1 or
 * 0 and shows a request-sent toast. Failures and unsuccessful responses change nothing.
 */
package app.listeners;

import android.widget.Toast;

import com.landevex.strangerchat.randomchat.MessageActivity;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.response.ProfileFollowRequestResponse;

public final class FollowRequestCallback implements retrofit2.Callback<ProfileFollowRequestResponse> {
    public final MessageActivity activity;

    public FollowRequestCallback( MessageActivity messageActivity) {
        activity = messageActivity;
    }

    public final void onFailure(retrofit2.Call<ProfileFollowRequestResponse> call, Throwable t ) {
    }

    public final void onResponse(retrofit2.Call<ProfileFollowRequestResponse> call, retrofit2.Response<ProfileFollowRequestResponse> response) {
        if (response.isSuccessful()) {
            activity.profileResponse.setIs_following(response.body().getFollow_request().booleanValue() ? 1 : 0);
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.request_sent), Toast.LENGTH_SHORT).show();
        }
    }
}
