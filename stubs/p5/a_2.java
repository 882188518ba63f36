// Stand-in for the Mobile Ads app-open ad (AppOpenAd) and its load callback: loads at once, plays through its callback.
package p5;

import android.app.Activity;
import android.content.Context;

import ads.AdLoadError;
import ads.FullScreenCallback;
import ads.RequestParams;
import ads.StandInAds;

public final class a_2 {
    private FullScreenCallback callback;
    private boolean shown;

    public static void load(Context context, String adUnitId, RequestParams request, int orientation, final a_3 callback) {
        StandInAds.post(() -> {
            if (StandInAds.noFill) {
                callback.onAdFailedToLoad(StandInAds.noFillError());
            } else {
                callback.onAdLoaded(new a_2());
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

    public abstract static class a_3 {
        public abstract void onAdLoaded(a_2 ad);

        public abstract void onAdFailedToLoad(AdLoadError error);
    }
}
