// Stand-in for the Mobile Ads start-up task run on a background thread.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public final class BackgroundInitializationTask implements Runnable {
    private final MobileAdsSettingManager manager;
    private final Context context;

    public BackgroundInitializationTask(MobileAdsSettingManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.runInitialization(context);
    }
}
