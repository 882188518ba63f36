/*
 * Works like InterstitialCallback but is built from a MessageActivity. It clears
 * AdsHelper.interstitialAd when the ad shows and calls AdsHelper.loadInterstitial with that
 * activity once the ad is dismissed.
 */
package app.common;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.landevex.strangerchat.randomchat.MessageActivity;

public final class MessageInterstitialCallback extends FullScreenContentCallback {
    public final Activity activity;

    public MessageInterstitialCallback(MessageActivity activity) {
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
