package app.common;

import android.app.Activity;

import ads.ErrorInfo;
import ads.FullScreenCallback;
import com.landevex.strangerchat.randomchat.MessageActivity;

/**
 * Same behaviour as InterstitialCallback, but constructed from a MessageActivity.
 */
public final class MessageInterstitialCallback extends FullScreenCallback {
    public final Activity activity;

    public MessageInterstitialCallback(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdDismissed() {
        // Starts loading the next interstitial once the user closes this one.
        AdsHelper.loadInterstitial(activity);
    }

    @Override
    public final void onAdFailedToShow(ErrorInfo error) {
    }

    @Override
    public final void onAdShown() {
        // Cleared on show so showInterstitial never replays an ad already displayed.
        AdsHelper.interstitialAd = null;
    }
}
