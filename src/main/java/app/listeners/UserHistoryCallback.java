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

/**
 * Handles the user refresh that unlocks the matching-history screen. The unlock date is stored
 * only after a successful response.
 */
public final class UserHistoryCallback implements qg.d_2<UserResponse>
{
    public final UserMatchingHistoryActivity activity;

    public UserHistoryCallback(UserMatchingHistoryActivity userMatchingHistoryActivity ) {
        this.activity = userMatchingHistoryActivity;
    }

    @Override
    public void c(qg.b_2<UserResponse> call, Throwable th ) {
        Toast.makeText(activity.activityInstance, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(qg.b_2<UserResponse> call, qg.b0_2<UserResponse> response ) {
        // Logs the whole response object under the createUpdateUser tag.
        Log.d( "createUpdateUser", response.toString());
        if (response.a()) {
            // The user is saved to the session before the in-memory fields are copied, so a
            // restart sees the same values.
            Utils.saveUser( activity.sessionHelper, response.b);
            activity.userResponse.setGender(response.b.getGender());
            activity.userResponse.setName(response.b.getName());
            activity.userResponse.setCoins(response.b.getCoins());
            activity.userResponse.setImage(response.b.getImage());
            // The date is stored as day-month-year in the device locale, for example 07-03-2024.
            // It is presumably compared as text elsewhere, so the format must stay stable.
            String format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            activity.sessionHelper.putString("matchinghistory", format);
            // The lock overlay is hidden and the body shown only on success. Failures keep the
            // screen locked and just show a toast.
            activity.lockedWindow.setVisibility(View.GONE);
            activity.findViewById(R.id.container_body).setVisibility(View.VISIBLE);

        } else {
            Toast.makeText(activity.activityInstance, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
