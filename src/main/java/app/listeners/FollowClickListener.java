/*
 * Follow button handler on another user's profile screen. It swaps the button for a progress bar
 * and sends either a follow request or a direct follow through the API service; the Retrofit
 * callbacks later restore the views.
 */
package app.listeners;

import android.view.View;

import com.landevex.strangerchat.randomchat.ViewUserProfileActivity;

public final class FollowClickListener implements View.OnClickListener {
    public final ViewUserProfileActivity activity;

    public FollowClickListener(ViewUserProfileActivity viewUserProfileActivity) {
        this.activity = viewUserProfileActivity;
    }

    public void onClick(View view ) {
        // Nothing happens until the profile has loaded, because the choice below reads its follow
        // and privacy flags.
        if ( activity.profileResponse != null ) {
            activity.followButton.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.VISIBLE);
            // Private profiles not yet followed need a follow request instead of a direct follow
            if (activity.profileResponse.getIs_following() != 1 && activity.profileResponse.getIs_private() != 0) {
                activity.apiService.requestFollow(activity.sessionHelper.getString("api key", null), activity.userId).enqueue(new FollowRequestStatusCallback(activity));
                return;
            }
            // Public profiles, and profiles already followed, go to followProfile; its callback
            // sets is_following from the server's answer.
            activity.apiService.followProfile(activity.sessionHelper.getString("api key", null), activity.userId).enqueue(new FollowStatusCallback(activity));
        }
    }
}
