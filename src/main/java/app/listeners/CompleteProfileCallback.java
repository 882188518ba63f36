/*
 * Completes the profile-setup request. A successful reply saves the user, opens MainActivity,
 * closes this screen and shows an interstitial ad. Both error responses and network failures
 * restore the continue button, hide the progress bar, show a message and sign the user out of
 * Firebase, so the next attempt starts from sign-in again.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.common.AdsHelper;
import app.common.Utils;
import com.landevex.strangerchat.randomchat.CompleteProfileActivity;
import com.landevex.strangerchat.randomchat.MainActivity;
import com.landevex.strangerchat.randomchat.network.ApiError;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.firebase.auth.FirebaseAuth;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ApiErrorParser;

public final class CompleteProfileCallback implements Callback<UserResponse> {
    public final CompleteProfileActivity activity;

    public CompleteProfileCallback(CompleteProfileActivity completeProfileActivity) {
        this.activity = completeProfileActivity;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        String message;
        if (response.isSuccessful()) {
            this.activity.userPrefs.putString("false", "true");
            Utils.saveUser(this.activity.userPrefs, response.body());
            Intent intent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
            // The interstitial is requested after finish() and is given this same activity as its
            // host.
            AdsHelper.showInterstitial(this.activity);
            return;
        }
        // Bringing the button back lets the user retry after an error response.
        this.activity.continueButton.setVisibility(View.VISIBLE);
        this.activity.progressBar.setVisibility(View.GONE);
        ApiError error = ApiErrorParser.parseError(response);
        // Same status mapping as the other user callbacks: 417 first, then 400, then the server
        // message, or "Login failed" if that message is empty.
        if (error.status() == 417) {
            message = "Contact admin.";
        } else if (error.status() == 400) {
            message = "Something went wrong";
        } else {
            message = TextUtils.isEmpty(error.message()) ? "Login failed" : error.message();
        }
        Toast.makeText(activity.activityRef, message, Toast.LENGTH_LONG).show();
        FirebaseAuth.getInstance().signOut();
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        this.activity.continueButton.setVisibility(View.VISIBLE);
        this.activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(this.activity.activityRef, t.getMessage(), Toast.LENGTH_LONG).show();
        FirebaseAuth.getInstance().signOut();
    }
}
