// Stand-in for the Mobile Ads rewarded load callback (RewardedAdLoadCallback).
package rewarded;

import ads.AdLoadError;

public abstract class RewardedLoadCallback {
    public abstract void onAdLoaded(RewardedAdUnit rewardedAd);

    public abstract void onAdFailedToLoad(AdLoadError error);
}
