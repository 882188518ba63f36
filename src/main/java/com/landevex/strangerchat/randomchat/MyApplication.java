/*
 * Sets up process-wide services when the app process starts, and shows an app-open ad whenever the
 * app as a whole comes back to the foreground. onCreate registers this object for activity
 * callbacks and process lifecycle events, then starts the Mobile Ads settings manager at most
 * once. It also initialises OneSignal, creates an Agora RTM client inside an AppSession and opens
 * the shared PrefsStore. The activity callbacks keep currentActivity on the latest started
 * activity, and the process ON_START event hands that activity to AppOpenAdManager. The manager
 * holds one ad at a time, its isLoadingAd and isShowingAd flags gate loading and showing, and each
 * dismissal or failed show starts a new load.
 */
package com.landevex.strangerchat.randomchat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.internal.client.BackgroundInitializationTask;
import com.google.android.gms.ads.internal.client.ClientFlags;
import com.google.android.gms.ads.internal.client.InitializationCompleteListener;
import com.google.android.gms.ads.internal.client.MobileAdsSettingManager;
import com.google.android.gms.ads.internal.client.SecondaryInitializationTask;
import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.ads.zzbdz;
import com.google.android.gms.internal.ads.zzbou;
import com.google.android.gms.internal.ads.zzcai;
import com.google.android.gms.internal.ads.zzcat;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;

import app.common.PrefsStore;
import session.AppSession;
import session.AppSessionListener;

import io.agora.rtm.RtmClient;
import io.agora.rtm.SendMessageOptions;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks,LifecycleObserver {
    /**
     * Null until onCreate reaches its assignment, which comes after the ads and OneSignal setup;
     * getInstance returns this field.
     */
    public static MyApplication instance;
    /**
     * Read by AppOpenAdManager.loadAd for the ad unit id stored under OPEN_ADS_ID; onCreate
     * assigns it as its last step.
     */
    public PrefsStore preferences;
    /**
     * Host activity passed to the app-open ad; it is not updated while isShowingAd is true, so it
     * stays on the activity that launched the ad.
     */
    public Activity currentActivity;
    public AppOpenAdManager appOpenAdManager;
    /**
     * Holds the RTM client and send options built in onCreate; rtmClient stays unset if creation
     * throws.
     */
    public AppSession agoraManager;
    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);

        // Mobile Ads start-up, done only once per process.
        MobileAdsSettingManager adsSettingManager = MobileAdsSettingManager.getInstance();
        boolean alreadyStarted;
        // The check and the claim of isInitializing happen under one lock, so two callers cannot
        // both see the manager idle; the later caller finds the flag set and skips all start-up
        // work.
        synchronized (adsSettingManager.stateLock) {
            alreadyStarted = adsSettingManager.isInitializing || adsSettingManager.isInitialized;
            if (!alreadyStarted) {
                adsSettingManager.isInitializing = true;
            }
        }
        // Only the caller that set isInitializing runs this block, and it holds a second lock
        // while doing so.
        if (!alreadyStarted) {
            synchronized (adsSettingManager.initializationLock) {
                try {
                    // The settings service is bound before any call on settingsService; a
                    // RemoteException from these calls is only logged, and start-up still goes on
                    // to the thread choice below.
                    adsSettingManager.bindSettingsService(this);
                    adsSettingManager.settingsService.zzs(new InitializationCompleteListener(adsSettingManager));
                    adsSettingManager.settingsService.zzo(new zzbou());
                } catch (RemoteException e) {
                    zzcat.zzk("MobileAdsSettingManager initialization failed", e);
                }
                zzbci.zza(this);
                // Both branches need the same ClientFlags value; the first queues
                // BackgroundInitializationTask on one executor, the second queues
                // SecondaryInitializationTask on another, and otherwise runInitialization runs
                // here on the main thread.
                if ((Boolean) zzbdz.zza.zze() && (Boolean) ClientFlags.instance.flagReader.zzb(zzbci.zzkl)) {
                    zzcat.zze("Initializing on bg thread");
                    zzcai.zza.execute(new BackgroundInitializationTask(adsSettingManager, this));
                } else if ((Boolean) zzbdz.zzb.zze() && (Boolean) ClientFlags.instance.flagReader.zzb(zzbci.zzkl)) {
                    zzcai.zzb.execute(new SecondaryInitializationTask(adsSettingManager, this));
                } else {
                    zzcat.zze("Initializing on calling thread");
                    adsSettingManager.runInitialization(this);
                }
            }
        }

        // Process-level events fire when the first activity starts after the whole app was in the
        // background, not once per activity, so onMoveToForeground runs once per return to the
        // foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
        OneSignal.getInstance().getDebug().setLogLevel(LogLevel.VERBOSE);
        String oneSignalAppId = getResources().getString(R.string.onesignal_id);
        OneSignal.getInstance().initWithContext(this, oneSignalAppId);
        instance = this;
        // The session is built with this context; the RTM client is created from the session's own
        // context and given a listener bound to the same session.
        agoraManager = new AppSession(this);
        Context sessionContext = agoraManager.context;
        String agoraAppId = sessionContext.getString(R.string.agora_app_id);
        try {
            agoraManager.rtmClient = RtmClient.createInstance(sessionContext, agoraAppId, new AppSessionListener(agoraManager));
        } catch (Exception e) {
            // Messaging stays unavailable when the client cannot be created.
            Log.e("MyApplication", "RTM client creation failed", e);
        }
        agoraManager.sendMessageOptions = new SendMessageOptions();
        // loadAd reads this field; in this class the first load comes from onMoveToForeground,
        // which runs after onCreate has finished.
        preferences = new PrefsStore(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // If no fresh ad is held, the empty callback runs at once and a load starts for the next
        // foreground event; nothing here waits for the ad.
        appOpenAdManager.showAdIfAvailable(currentActivity, new AdShowCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Synchronised on the class, it reads the static field set in onCreate, so it returns null
     * before then.
     */
    public synchronized static MyApplication getInstance() {
        return instance;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Updating the currentActivity only when an ad is not showing.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
    public interface AdShowCallback {
        void onComplete();
    }

    /**
     * Inner, non-static class so it can read the outer preferences; it holds at most one loaded ad
     * along with its load time.
     */
    public final class AppOpenAdManager {
        public AppOpenAd appOpenAd = null;
        public boolean isLoadingAd = false;
        public boolean isShowingAd = false;

        /**
         * Wall-clock time in milliseconds of the last successful load, 0 before any load;
         * isAdAvailable measures the ad's age from here.
         */
        public long loadTimeMillis = 0;

        /**
         * 14400000 is 4 × 60 × 60 × 1000 ms; an ad stamped at L is offered up to L + 14399999 and
         * refused at L + 14400000 because of the strict less-than, and a null ad is never offered.
         */
        public final boolean isAdAvailable() {
            // A loaded ad is used for at most four hours.
            return appOpenAd != null && (new Date()).getTime() - loadTimeMillis < 14400000L;
        }

        /**
         * Returns at once if a load is in flight, a fresh ad is held, or no ad unit id is stored;
         * otherwise it requests a portrait app-open ad for the stored id.
         */
        public final void loadAd(Context context) {
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            if (preferences.getString("OPEN_ADS_ID", null) == null)
                return;
            // Set before the asynchronous request so that a foreground event during it cannot
            // start a second load; both load callbacks clear it.
            isLoadingAd = true;
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = new AdRequest(builder);
            AppOpenAd.load(
                    context, preferences.getString("OPEN_ADS_ID", null), request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // Only a successful load stamps the time; a failure leaves appOpenAd
                            // and loadTimeMillis as they were.
                            loadTimeMillis = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Nothing retries here; the next showAdIfAvailable call that finds no
                            // ad starts another load.
                            isLoadingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.message);
                        }
                    });
        }

        /**
         * Has three outcomes: if an ad is already showing it returns without calling the callback;
         * if no fresh ad is held it calls the callback now and starts a load; otherwise it shows
         * the ad and calls the callback once the ad is dismissed or fails to show.
         */
        public final void showAdIfAvailable(
                final Activity activity,
                final AdShowCallback callback) {
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                callback.onComplete();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            // Attached before show() so that both dismissal and a failed show are caught, and each
            // one clears the ad and reloads.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad before loadAd matters, because isAdAvailable would
                            // otherwise still be true and loadAd would return without loading.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                            callback.onComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.message);
                            callback.onComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });

            // Set before show() so that activity starts during the ad leave currentActivity
            // unchanged.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
}
