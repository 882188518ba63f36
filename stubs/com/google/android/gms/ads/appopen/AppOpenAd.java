// Stand-in for the Mobile Ads app-open ad (AppOpenAd) and its load callback: loads at once, plays through its callback.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import ads.AdLoadError;
import ads.FullScreenCallback;
import ads.RequestParams;
import ads.StandInAds;

public final class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private FullScreenCallback callback;
    private boolean shown;

    public static void load(Context context, String adUnitId, RequestParams request, int orientation, final AppOpenAdLoadCallback callback) {
        StandInAds.post(() -> {
            if (StandInAds.noFill) {
                callback.onAdFailedToLoad(StandInAds.noFillError());
            } else {
                callback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        StandInAds.play(callback, shown, null);
        shown = true;
    }

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);

        public abstract void onAdFailedToLoad(AdLoadError error);
    }
}
