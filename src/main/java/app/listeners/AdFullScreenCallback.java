package app.listeners;

import ads.ErrorInfo;
import ads.FullScreenCallback;
import com.landevex.strangerchat.randomchat.BuyCoinActivity;

public final class AdFullScreenCallback extends FullScreenCallback {
    public final BuyCoinActivity activity;

    public AdFullScreenCallback(BuyCoinActivity buyCoinActivity) {
        this.activity = buyCoinActivity;
    }

    @Override
    public void onAdDismissed() {
        this.activity.adLoader = null;
    }

    @Override
    public void onAdFailedToShow(ErrorInfo error) {
        this.activity.adLoader = null;
    }

    @Override
    public void onAdShown() {
    }
}
