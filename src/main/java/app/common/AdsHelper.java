/*
 * Manages one banner and one interstitial through static state shared by the whole app. Ad unit
 * ids come from prefs under "BANNER_ID" and "INTRESTITIAL_ID", and a missing or empty id makes the
 * load call do nothing. loadInterstitial stores a loaded ad in interstitialAd, and
 * showInterstitial shows it with an InterstitialCallback attached. That callback clears the field
 * once the ad is on screen and reloads after dismissal, so loads and shows alternate.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.landevex.strangerchat.randomchat.MyApplication;
import com.google.android.gms.internal.ads.zzcam;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdsHelper {

    public static AdView bannerAd = null;
    public static InterstitialAd interstitialAd = null;
    /**
     * Built when the class is first used, so MyApplication.getInstance() must already return the
     * running application by then.
     */
    public static final PrefsStore prefs = new PrefsStore(MyApplication.getInstance().getApplicationContext());
    public static int adCounter = 1;
    /**
     * context must be an Activity, because it is cast to one to read the display. Each call
     * creates a new AdView, adds it to adContainer and replaces bannerAd.
     */
    public static void loadBanner(Context context, LinearLayout adContainer) {
        String bannerId = prefs.getString("BANNER_ID", null);

        if (bannerId != null && !bannerId.isEmpty()) {

            bannerAd = new AdView(context);
            bannerAd.setAdUnitId(prefs.getString("BANNER_ID",null));
            adContainer.addView(bannerAd);

            final AdRequest.Builder builder = new AdRequest.Builder();
            final AdRequest adRequest = new AdRequest(builder);

            final Activity activity = (Activity) context;
            final Display display = activity.getWindowManager().getDefaultDisplay();
            final DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            final float widthPixels = outMetrics.widthPixels;
            final float density = outMetrics.density;

            // Converts pixels to a density-independent width and truncates it: 1080 px at density
            // 2.75 gives 392.7, so adWidth is 392.
            final int adWidth = (int) (widthPixels / density);

            final AdSize adSize = zzcam
                    .zzc(
                            activity,
                            adWidth,
                            50,
                            0

                    );

            adSize.adaptive = true;
            bannerAd.setAdSize(adSize);
            bannerAd.loadAd(adRequest);
        }
    }
    public static void loadInterstitial(final Context context) {
        String interstitialId = prefs.getString("INTRESTITIAL_ID", null);
        if (interstitialId != null && !interstitialId.isEmpty()) {

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(builder);

            InterstitialAd.load(context,
                    prefs.getString("INTRESTITIAL_ID",null),
                    adRequest, new InterstitialAdLoadCallback() {
                        // The loaded ad arrives as an Object and is cast before being stored for
                        // showInterstitial.
                        @Override
                        public final void onAdLoaded(Object interstitialAdObj) {
                            interstitialAd = (InterstitialAd) interstitialAdObj;
                        }

                        @Override
                        public final void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing on failure means showInterstitial shows nothing until a
                            // later load succeeds.
                            interstitialAd = null;
                        }
                    });
        }
    }
    /**
     * Does nothing when no ad is loaded. The callback is attached before show so that dismissal
     * starts the next load.
     */
    public static void showInterstitial(AppCompatActivity activity) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new InterstitialCallback(activity));
            interstitialAd.show(activity);
        }
    }

}
