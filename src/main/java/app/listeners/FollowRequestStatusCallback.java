/*
 * Retrofit callback for the follow request that FollowClickListener sends for a private profile.
 * Each path first checks that the activity instance is still set, then ends the loading state by
 * showing the follow button and hiding the progress bar. A successful response also restyles the
 * button and leaves its label on the requested state.
 */
package app.listeners;

import android.view.View;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.ViewUserProfileActivity;
import com.landevex.strangerchat.randomchat.network.response.ProfileFollowRequestResponse;

public final class FollowRequestStatusCallback implements retrofit2.Callback<ProfileFollowRequestResponse> {
    public final ViewUserProfileActivity activity;

    public FollowRequestStatusCallback(ViewUserProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    public final void onFailure(retrofit2.Call<ProfileFollowRequestResponse> call, Throwable t) {
        // A network failure leaves the profile flags unchanged and only gives the button back so
        // the user can tap again.
        if (activity.activityInstance != null) {
            activity.followButton.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    public final void onResponse( retrofit2.Call<ProfileFollowRequestResponse> call, retrofit2.Response<ProfileFollowRequestResponse> response) {
        if (activity.activityInstance != null && response.isSuccessful()) {
            // Background and label come from the cached profile flags, which this response does
            // not update; for example, is_following 0 gives the active drawable.
            activity.followButton.setBackground(androidx.core.content.ContextCompat.getDrawable(activity.activityInstance, activity.profileResponse.getIs_following() == 1 ? R.drawable.inactive_button : R.drawable.active_button));
            activity.followButton.setText(activity.profileResponse.getIs_following() == 1 ? activity.getString(R.string.follow_status_following) : activity.profileResponse.getIs_follow_requested() == 1 ? activity.getString(R.string.follow_status_requested) : activity.getString(R.string.follow_status_follow));
            activity.followButton.setVisibility((activity.profileResponse == null || !activity.profileResponse.getId().equals(activity.profileResponse.getId())) ? View.VISIBLE : View.GONE);
            activity.followButton.setText( activity.getString(R.string.follow_status_requested));
            activity.followButton.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        } else if (activity.activityInstance != null) {
            // A non-success response gives the button back and stops the spinner, as a failure does.
            activity.followButton.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
