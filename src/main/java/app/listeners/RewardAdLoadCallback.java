/*
 * Receives the rewarded-ad load result for the coin screen. A loaded ad is stored on the activity
 * and shown at once. A failed load clears the field and tells the user no ad is available.
 */
package app.listeners;

import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.landevex.strangerchat.randomchat.BuyCoinActivity;
import com.landevex.strangerchat.randomchat.R;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardAdLoadCallback extends RewardedAdLoadCallback {
    public final BuyCoinActivity activity;

    public RewardAdLoadCallback(BuyCoinActivity buyCoinActivity) {
        this.activity = buyCoinActivity;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        // The full-screen callback is attached before show, so a dismissal or a failure to show
        // clears activity.rewardedAd.
        rewardedAd.setFullScreenContentCallback(new AdFullScreenCallback(this.activity));
        activity.rewardedAd = rewardedAd;
        activity.rewardedAd.show(activity, new RewardEarnedListener(this.activity));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.activity.rewardedAd = null;
        Toast.makeText(this.activity.activityRef, this.activity.getString(R.string.no_ads_right_now_try_again_later), Toast.LENGTH_SHORT).show();
    }
}
