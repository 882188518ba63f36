// Stand-in for the Mobile Ads interstitial load callback (InterstitialAdLoadCallback).
package interstitial;

import ads.AdLoadError;

public abstract class LoadCallback {
    public abstract void onAdLoaded(Object interstitialAd);

    public abstract void onAdFailedToLoad(AdLoadError error);
}
