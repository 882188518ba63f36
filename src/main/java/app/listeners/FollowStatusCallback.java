/*
 * Retrofit callback for the direct follow call sent by FollowClickListener. It ends the loading
 * state that the click started. When the body is successful and its success is not 0, it stores
 * the server's followed state in the cached profile and redraws the button from it.
 */
package app.listeners;

import android.view.View;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.ViewUserProfileActivity;
import com.landevex.strangerchat.randomchat.network.response.ProfileFollowResponse;

public final class FollowStatusCallback implements retrofit2.Callback<ProfileFollowResponse>
{
    public final ViewUserProfileActivity activity;

    public FollowStatusCallback(ViewUserProfileActivity viewUserProfileActivity) {
        this.activity = viewUserProfileActivity;
    }

    public final void onFailure(retrofit2.Call<ProfileFollowResponse> call, Throwable t ) {
        // Skipped once the activity instance is cleared; otherwise a failed call only gives the
        // button back.
        if (activity.activityInstance != null) {
            activity.followButton.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    public final void onResponse( retrofit2.Call<ProfileFollowResponse> call, retrofit2.Response<ProfileFollowResponse> response )
    {
        if ( activity.activityInstance != null )
        {
            if (response.isSuccessful()) {
                activity.followButton.setVisibility(View.VISIBLE);
            }
            // The spinner stops on every response, but the button reappears here only for a
            // successful one.
            activity.progressBar.setVisibility(View.GONE);
            // An unsuccessful response, or a body whose success is 0, leaves the cached flags and
            // the button style untouched.
            if (!response.isSuccessful() || response.body().getSuccess() == 0) {
                return;
            }
            // isFollowed maps to 1 or 0, and the ternaries below pick from that value; for
            // example, true gives the inactive drawable and the following label.
            activity.profileResponse.setIs_following(response.body().isFollowed() ? 1 : 0);
            // The label and background show the new state; the button is forced visible below.
            activity.followButton.setBackground(androidx.core.content.ContextCompat.getDrawable(activity.activityInstance, activity.profileResponse.getIs_following() == 1 ? R.drawable.inactive_button : R.drawable.active_button));
            activity.followButton.setText(activity.profileResponse.getIs_following() == 1 ? activity.getString(R.string.follow_status_following) : activity.profileResponse.getIs_follow_requested() != 1 ? activity.getString(R.string.follow_status_follow) : activity.getString(R.string.follow_status_requested));
            activity.followButton.setVisibility((activity.profileResponse == null || !activity.profileResponse.getId().equals(activity.profileResponse.getId())) ? View.VISIBLE : View.GONE);
            activity.followButton.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
