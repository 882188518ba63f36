/*
 * Full-screen callback attached by AdsHelper.showInterstitial. Showing the ad clears
 * AdsHelper.interstitialAd so it can't be shown twice, and dismissing it loads the next ad with
 * the stored activity as context.
 */
package app.common;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import androidx.appcompat.app.AppCompatActivity;

public final class InterstitialCallback extends FullScreenContentCallback {
    public final Activity activity;

    public InterstitialCallback(AppCompatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AdsHelper.loadInterstitial(activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        AdsHelper.interstitialAd = null;
    }
}
