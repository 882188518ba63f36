// Stand-in for the Mobile Ads interstitial (InterstitialAd): loads at once, plays through its callback.
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.FullScreenCallback;
import ads.RequestParams;
import ads.StandInAds;

public final class FullScreenAd {
    private FullScreenCallback callback;
    private boolean shown;

    public static void load(Context context, String adUnitId, RequestParams request, final LoadCallback callback) {
        StandInAds.post(() -> {
            if (StandInAds.noFill) {
                callback.onAdFailedToLoad(StandInAds.noFillError());
            } else {
                callback.onAdLoaded(new FullScreenAd());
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
}
