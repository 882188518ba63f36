// Stand-in for the Mobile Ads start-up completion listener: marks the settings manager started.
package com.google.android.gms.ads.internal.client;

public final class InitializationCompleteListener implements Runnable {
    private final MobileAdsSettingManager manager;

    public InitializationCompleteListener(MobileAdsSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.stateLock) {
            manager.isInitializing = false;
            manager.isInitialized = true;
        }
    }
}
