/*
 * Handles the reply to a profile create-or-update request. Success writes the returned user to
 * preferences and to the activity's user, calls bindUser, then restarts MainActivity as the only
 * activity in a new task through Navigator's shared context. Failure restores the continue button,
 * hides the progress bar and shows a message. Error responses also log that message under the
 * apierror tag.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.common.Utils;
import com.landevex.strangerchat.randomchat.MainActivity;
import com.landevex.strangerchat.randomchat.ProfileActivity;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.ApiError;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ApiErrorParser;
import app.util.Navigator;

public final class ProfileUpdateCallback implements Callback<UserResponse> {
    public final ProfileActivity activity;

    public ProfileUpdateCallback(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        String message;
        Log.d("createUpdateUser", response.toString());
        if (response.isSuccessful()) {
            Utils.saveUser(this.activity.prefs, response.body());
            this.activity.user.setGender(response.body().getGender());
            this.activity.user.setName(response.body().getName());
            this.activity.user.setCoins(response.body().getCoins());
            this.activity.user.setImage(response.body().getImage());
            // bindUser is called only after all four fields have been copied from the response.
            this.activity.bindUser();
            Toast.makeText(this.activity.self, this.activity.getResources().getString(R.string.successfully_updated), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Navigator.context, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every existing activity in the task,
            // including this one, so back does not return to the profile screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Navigator.context.startActivity(intent);
            return;
        }
        activity.btncontinue.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        ApiError error = ApiErrorParser.parseError(response);
        // The toast text is "Contact admin." for 417 and a generic error for 400. Any other status
        // uses the server message, or "Login failed" when that message is empty.
        if (error.status() == 417) {
            message = "Contact admin.";
        } else if (error.status() == 400) {
            message = "Something went wrong";
        } else {
            message = TextUtils.isEmpty(error.message()) ? "Login failed" : error.message();
        }
        Toast.makeText(activity.activity, message, Toast.LENGTH_LONG).show();
        // The log text repeats the toast's mapping. For example, status 409 with an empty message
        // logs "Login failed".
        String logMessage = "Login failed";
        if (error.status() == 417) {
            logMessage = "Contact admin.";
        } else if (error.status() == 400) {
            logMessage = "Something went wrong";
        } else if (!TextUtils.isEmpty(error.message())) {
            logMessage = error.message();
        }
        Log.d("apierror", logMessage);
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        activity.btncontinue.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(this.activity.activity, t.getMessage(), Toast.LENGTH_LONG).show();
    }
}
