package app.listeners;

import ads.AdFailure;
import ads.FullScreenCallback;
import com.landevex.strangerchat.randomchat.BuyCoinActivity;

public final class AdFullScreenCallback extends FullScreenCallback {
    public final BuyCoinActivity activity;

    public AdFullScreenCallback(BuyCoinActivity buyCoinActivity) {
        this.activity = buyCoinActivity;
    }

    @Override
    public void onDismissed() {
        this.activity.adLoader = null;
    }

    @Override
    public void onFailedToShow(AdFailure error) {
        this.activity.adLoader = null;
    }

    @Override
    public void onShown() {
    }
}
