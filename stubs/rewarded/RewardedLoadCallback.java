// Stand-in for the Mobile Ads rewarded load callback (RewardedAdLoadCallback).
package rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedLoadCallback {
    public abstract void onAdLoaded(RewardedAdUnit rewardedAd);

    public abstract void onAdFailedToLoad(LoadAdError error);
}
