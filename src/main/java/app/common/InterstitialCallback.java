package app.common;

import android.app.Activity;

import ads.ErrorInfo;
import ads.FullScreenCallback;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Full-screen callback that clears the shown interstitial and starts loading the next one on
 * dismissal.
 */
public final class InterstitialCallback extends FullScreenCallback {
    public final Activity activity;

    public InterstitialCallback(AppCompatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdDismissed() {
        // Reload only after dismissal, since the previous ad was cleared when shown.
        AdsHelper.loadInterstitial(activity);
    }

    @Override
    public final void onAdFailedToShow(ErrorInfo error) {
    }

    @Override
    public final void onAdShown() {
        // A shown interstitial cannot be shown again, so it is dropped here.
        AdsHelper.interstitialAd = null;
    }
}
