/*
 * Retrofit callback for loading the viewed user's profile. A successful response is stored as the
 * activity's profileResponse, which FollowClickListener needs before it acts, and then
 * bindProfileData fills the screen.
 */
package app.listeners;

import com.landevex.strangerchat.randomchat.ViewUserProfileActivity;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;

public final class ProfileLoadCallback implements retrofit2.Callback<ProfileResponse> {
    public final ViewUserProfileActivity activity;

    public ProfileLoadCallback(ViewUserProfileActivity viewUserProfileActivity) {
        this.activity = viewUserProfileActivity;
    }

    public final void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
        // Results that arrive after the activity instance is cleared are dropped, and a failure
        // changes no state.
        if (activity.activityInstance != null) {
            t.getMessage();
        }
    }

    public final void onResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response) {
        if (activity.activityInstance != null) {
            if (response.isSuccessful()) {
                activity.profileResponse = response.body();
                activity.bindProfileData();
            }

        }
    }
}
