// Stand-in for the Mobile Ads interstitial (InterstitialAd): loads at once, plays through its callback.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;

public final class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    /**
     * The ad unit and request are ignored in this stub, and the ad loads on the next main-looper
     * turn instead of being fetched over the network.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        StandInAds.post(() -> {
            if (StandInAds.noFill) {
                callback.onAdFailedToLoad(StandInAds.noFillError());
            } else {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        StandInAds.play(callback, shown, null);
        shown = true;
    }
}
