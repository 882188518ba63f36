/*
 * Handles the server reply to a coin-purchase user update. On success it saves the returned user
 * to preferences, copies gender, name, coins and image onto the activity's in-memory user, and
 * refreshes the coin label. On an error response it maps the API status to a message and shows
 * toasts.
 */
package app.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.common.Utils;
import com.landevex.strangerchat.randomchat.BuyCoinActivity;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.ApiError;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ApiErrorParser;

public final class CoinPurchaseCallback implements Callback<UserResponse> {
    public final BuyCoinActivity activity;

    public CoinPurchaseCallback(BuyCoinActivity buyCoinActivity) {
        this.activity = buyCoinActivity;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        String message;
        if (response.isSuccessful()) {
            Utils.saveUser(this.activity.userPrefs, response.body());
            this.activity.user.setGender(response.body().getGender());
            this.activity.user.setName(response.body().getName());
            this.activity.user.setCoins(response.body().getCoins());
            this.activity.user.setImage(response.body().getImage());
            // Coins arrive as text, so setText shows the value itself rather than treating it as a
            // resource id.
            this.activity.myCoinsText.setText(response.body().getCoins());
            Toast.makeText(this.activity.activityRef, this.activity.getResources().getString(R.string.coins_pur_succ), Toast.LENGTH_SHORT).show();
        } else {
            ApiError error = ApiErrorParser.parseError(response);
            Context context = activity.activityRef;
            // Status 417 maps to "Contact admin." and 400 to a generic message. Any other status
            // uses the server's message, or "Login failed" when that is empty. For example, a 500
            // carrying the message "Quota" shows "Quota".
            if (error.status() == 417) {
                message = "Contact admin.";
            } else if (error.status() == 400) {
                message = "Something went wrong";
            } else {
                message = TextUtils.isEmpty(error.message()) ? "Login failed" : error.message();
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            // A second, generic toast is always queued after the specific one on this path.
            Toast.makeText(this.activity.activityRef, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        Toast.makeText(this.activity.activityRef, "Something went wrong", Toast.LENGTH_LONG).show();
    }
}
