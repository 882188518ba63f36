// Stand-in for the Mobile Ads interstitial load callback (InterstitialAdLoadCallback).
package interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class LoadCallback {
    public abstract void onAdLoaded(Object interstitialAd);

    public abstract void onAdFailedToLoad(LoadAdError error);
}
