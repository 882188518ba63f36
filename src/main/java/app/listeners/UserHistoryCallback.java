/*
 * Retrofit callback for the user update made from the matching history screen. A successful
 * response saves the user, copies gender, name, coins and image into the cached user, stores
 * today's date under "matchinghistory", and unlocks the screen by hiding the locked overlay and
 * showing the content. A failure or a non-success response shows a toast and leaves the screen
 * locked.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.common.Utils;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.UserMatchingHistoryActivity;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class UserHistoryCallback implements retrofit2.Callback<UserResponse>
{
    public final UserMatchingHistoryActivity activity;

    public UserHistoryCallback(UserMatchingHistoryActivity userMatchingHistoryActivity ) {
        this.activity = userMatchingHistoryActivity;
    }

    @Override
    public void onFailure(retrofit2.Call<UserResponse> call, Throwable th ) {
        Toast.makeText(activity.activityInstance, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(retrofit2.Call<UserResponse> call, retrofit2.Response<UserResponse> response ) {
        Log.d( "createUpdateUser", response.toString());
        if (response.isSuccessful()) {
            Utils.saveUser( activity.sessionHelper, response.body());
            activity.userResponse.setGender(response.body().getGender());
            activity.userResponse.setName(response.body().getName());
            activity.userResponse.setCoins(response.body().getCoins());
            activity.userResponse.setImage(response.body().getImage());
            // The pattern puts the day first, so stored values do not sort correctly as strings;
            // the digits follow the device's default locale.
            String format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            activity.sessionHelper.putString("matchinghistory", format);
            // The lock is lifted only after the user data has been saved.
            activity.lockedWindow.setVisibility(View.GONE);
            activity.findViewById(R.id.container_body).setVisibility(View.VISIBLE);

        } else {
            Toast.makeText(activity.activityInstance, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
