/*
 * Credits a watched rewarded ad. The reward amount is added to the user's current coins and sent
 * to the server as a user update, using the stored auth token. A successful reply is saved to
 * preferences and to the in-memory user, and then MainActivity restarts in a fresh task. Error
 * responses and network failures only show a toast.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.landevex.strangerchat.randomchat.BuyCoinActivity;
import com.landevex.strangerchat.randomchat.MainActivity;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import app.common.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.ads.rewarded.RewardItem;
import app.util.ApiErrorParser;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final BuyCoinActivity activity;

    public RewardEarnedListener(BuyCoinActivity buyCoinActivity) {
        this.activity = buyCoinActivity;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        int rewardAmount = reward.getAmount();
        // Coins are stored as a string, so they are parsed first. For example, a reward of 10 with
        // coins "50" sends "60". A non-numeric coin string throws NumberFormatException before any
        // request is made.
        int coins = rewardAmount + Integer.parseInt(this.activity.user.getCoins());
        // The token is the "Bearer ..." value that TokenSuccessListener stores under "api key". If
        // the key is missing, null is sent.
        String authToken = this.activity.userPrefs.getString("api key", null);
        // Gender, name, image and external id come from the current user; only the coin string is
        // new.
        UserUpdateRequest userUpdateRequest = new UserUpdateRequest(this.activity.user.getGender(), this.activity.user.getName(), this.activity.user.getImage(), this.activity.externalId, false, false, false, 1, String.valueOf(coins));
        this.activity.apiService.updateUser(authToken, userUpdateRequest, 1).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful()) {
                    Utils.saveUser(activity.userPrefs, response.body());
                    activity.user.setGender(response.body().getGender());
                    activity.user.setName(response.body().getName());
                    activity.user.setCoins(response.body().getCoins());
                    activity.user.setImage(response.body().getImage());
                    // Any exception from the toast or from starting MainActivity is caught here,
                    // after the new coins have already been saved locally.
                    try {
                        Toast.makeText(activity.activityRef, activity.getResources().getString(R.string.coins_rewarded_succ), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(activity.activityRef, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.getCause();
                    }
                } else {
                    ApiErrorParser.parseError(response);
                    Toast.makeText(activity.activityRef, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                Toast.makeText(activity.activityRef, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }
}
