/*
 * Clears the activity's rewardedAd field when the ad is dismissed or fails to show, because a
 * rewarded ad object is single-use and must not be shown again. The moment the ad appears needs no
 * handling.
 */
package app.listeners;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.landevex.strangerchat.randomchat.BuyCoinActivity;

public final class AdFullScreenCallback extends FullScreenContentCallback {
    public final BuyCoinActivity activity;

    public AdFullScreenCallback(BuyCoinActivity buyCoinActivity) {
        this.activity = buyCoinActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.activity.rewardedAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        this.activity.rewardedAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
