// Stand-in for the Mobile Ads settings manager that MyApplication.onCreate starts inline (MobileAds.initialize).
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbou;

public final class MobileAdsSettingManager {
    private static MobileAdsSettingManager instance;

    /** Guards isInitializing and isInitialized. */
    public final Object stateLock = new Object();
    /** Serialises the start-up. */
    public final Object initializationLock = new Object();
    /** Start-up under way. */
    public boolean isInitializing;
    /** Start-up done. */
    public boolean isInitialized;
    /** The settings service, bound by bindSettingsService(Context). */
    public SettingsService settingsService;

    public static synchronized MobileAdsSettingManager getInstance() {
        if (instance == null) {
            instance = new MobileAdsSettingManager();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public void bindSettingsService(Context context) {
        if (settingsService == null) {
            settingsService = new SettingsService();
        }
    }

    /** The start-up itself: placeholder ads need nothing set up, so it reports completion to the listener. */
    public void runInitialization(Context context) {
        InitializationCompleteListener listener = settingsService == null ? null : settingsService.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener);
        }
    }

    public static final class SettingsService {
        private InitializationCompleteListener listener;

        public void zzs(InitializationCompleteListener listener) throws RemoteException {
            this.listener = listener;
        }

        /** Takes the mediation adapter creator; placeholder ads use no adapters. */
        public void zzo(zzbou adapterCreator) throws RemoteException {
        }
    }
}
