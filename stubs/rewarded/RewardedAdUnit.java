// Stand-in for the Mobile Ads rewarded ad (RewardedAd): loads at once; showing it earns its reward item.
package rewarded;

import android.app.Activity;
import android.content.Context;

import ads.FullScreenCallback;
import ads.RequestParams;
import ads.RewardListener;
import ads.StandInAds;

public final class RewardedAdUnit {
    private final Reward rewardItem;
    private FullScreenCallback callback;
    private boolean shown;

    private RewardedAdUnit(Reward rewardItem) {
        this.rewardItem = rewardItem;
    }

    public static void load(Context context, String adUnitId, RequestParams request, final RewardedLoadCallback callback) {
        StandInAds.post(() -> {
            if (StandInAds.noFill) {
                callback.onAdFailedToLoad(StandInAds.noFillError());
            } else {
                callback.onAdLoaded(new RewardedAdUnit(new Reward(StandInAds.rewardAmount, StandInAds.rewardType)));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final RewardListener listener) {
        StandInAds.play(callback, shown, () -> listener.onUserEarnedReward(rewardItem));
        shown = true;
    }
}
