// Stand-in for the Mobile Ads rewarded ad (RewardedAd): loads at once; showing it earns its reward item.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;

public final class RewardedAd {
    private final RewardItem rewardItem;
    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd(RewardItem rewardItem) {
        this.rewardItem = rewardItem;
    }

    /**
     * In this stub the reward item comes from StandInAds' amount and type at load time, not from
     * the ad unit's settings, and nothing is fetched.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        StandInAds.post(() -> {
            if (StandInAds.noFill) {
                callback.onAdFailedToLoad(StandInAds.noFillError());
            } else {
                callback.onAdLoaded(new RewardedAd(new RewardItem(StandInAds.rewardAmount, StandInAds.rewardType)));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        // The reward is granted on every first show, between the shown and dismissed callbacks,
        // without any video playing.
        StandInAds.play(callback, shown, () -> listener.onUserEarnedReward(rewardItem));
        shown = true;
    }
}
