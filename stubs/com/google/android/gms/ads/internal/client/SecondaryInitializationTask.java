// Stand-in for the Mobile Ads start-up task run on the second start-up executor.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public final class SecondaryInitializationTask implements Runnable {
    private final MobileAdsSettingManager manager;
    private final Context context;

    public SecondaryInitializationTask(MobileAdsSettingManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.runInitialization(context);
    }
}
