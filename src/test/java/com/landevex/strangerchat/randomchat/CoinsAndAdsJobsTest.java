/*
 * Drives the coin shop and the ad screens through Robolectric and checks each coin balance in two
 * places: in the stored user and at the back end. Each test starts from StandIns.reset and a fresh
 * PrefsStore. Tests that need the remote config's ad ids first run the splash up to its Continue
 * button, and this has to happen before any screen asks for an ad.
 */
package com.landevex.strangerchat.randomchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.google.android.gms.ads.AdView;
import app.api.ApiClient;
import app.common.AdsHelper;
import app.common.PrefsStore;
import app.common.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/** Coins bought or earned from a rewarded ad, and the ads the remote config names. */
@RunWith(RobolectricTestRunner.class)
public class CoinsAndAdsJobsTest {
    /**
     * Made fresh in setUp, after StandIns.reset. After sign-up, the tests read the "api key" and
     * the stored user through it.
     */
    PrefsStore prefs;

    @Before
    public void setUp() throws Exception {
        StandIns.reset();
        prefs = new PrefsStore(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the profile from the back end using the stored "api key" and returns its coin count as
     * text, so it can be compared with the local copy. A user must be signed up first, because
     * getString returns null when no key is stored.
     */
    String backEndCoins() throws Exception {
        return ApiClient.getInstance().getService().getProfile(prefs.getString("api key", null), null).execute().body().getCoins();
    }

    /** Runs the splash until Continue, which stores the remote config's ad ids. */
    ActivityController<SplashActivity> startApp() throws Exception {
        // setup() takes the splash through create, start and resume. The wait then lasts until
        // Continue is visible, since that is when the ad ids are stored.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        StandIns.waitFor(() -> splash.get().continueButton.getVisibility() == View.VISIBLE);
        return splash;
    }

    @Test
    public void buyingCoinsCreditsThemOnlyWhenPaid() throws Exception {
        // The user starts with 5 coins. The first tap runs with the default purchase response, and
        // idling the main looper lets any posted callback run, so the unchanged 5 shows that an
        // unpaid purchase credits nothing.
        AccountJobsTest.signUp(prefs, "Jo", "5");
        BuyCoinActivity shop = Robolectric.buildActivity(BuyCoinActivity.class).setup().get();
        shop.coinCard1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", backEndCoins());
        // With OK as the purchase response, card 3 adds 110 coins (5 + 110 = 115). That total is
        // checked in the stored user, at the back end, on screen and in the toast.
        BillingClient.setPurchaseResponseForTests(BillingClient.OK);
        shop.coinCard3.performClick();
        StandIns.waitFor(() -> "115".equals(Utils.loadUser(prefs).getCoins()));
        assertEquals("115", backEndCoins());
        assertEquals("115", shop.myCoinsText.getText().toString());
        assertEquals("Coins purchased successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedAdAddsItsRewardThroughTheBackEnd() throws Exception {
        // The splash runs first so the ad ids are stored before the shop asks for a rewarded ad.
        startApp();
        AccountJobsTest.signUp(prefs, "Kim", "5");
        BuyCoinActivity shop = Robolectric.buildActivity(BuyCoinActivity.class).setup().get();
        shop.freeCoinsText.performClick();
        // The reward is 10 coins, so 5 becomes 15 both at the back end and in the stored user.
        // Once the reward is in, the shop starts MainActivity.
        StandIns.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        assertEquals("15", backEndCoins());
        assertEquals("15", Utils.loadUser(prefs).getCoins());
        assertEquals(".MainActivity", AccountJobsTest.opened(shop));
        // When no ad can be filled, a second tap only shows a toast, and the back end still holds
        // 15.
        com.google.android.gms.ads.StandInAds.noFill = true;
        shop.freeCoinsText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No ads right now, try again later", ShadowToast.getTextOfLatestToast());
        assertEquals("15", backEndCoins());
    }

    @Test
    public void adsShowWithTheRemoteConfigIds() throws Exception {
        // The banner id is put into the back end's config before the splash reads it, so the
        // banner built later carries "banner-7".
        backend.BackendServer.config.put("BANNER_ID", "banner-7");
        // The phone creates the manifest's providers at process start; this one reports the app's foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<SplashActivity> splash = startApp();
        // Makes two trips to the background and back, each with a second spent stopped. The
        // app-open ad manager must log onAdShowed at least once.
        for (int i = 0; i < 2; i++) {
            splash.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            splash.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").stream().anyMatch(log -> log.msg.startsWith("onAdShowed")));

        AccountJobsTest.signUp(prefs, "Lu", "0");
        ActivityController<CompleteProfileActivity> profileScreen = Robolectric.buildActivity(CompleteProfileActivity.class).setup();
        CompleteProfileActivity profile = profileScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The AdView is the first child of banner_container, and the AdView's own first child
        // carries the ad id in its content description.
        AdView banner = (AdView) ((LinearLayout) profile.findViewById(R.id.banner_container)).getChildAt(0);
        assertEquals("Ad banner-7", banner.getChildAt(0).getContentDescription());

        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity loads an interstitial into AdsHelper's static field. Tapping Settings must
        // replace it with a different instance, which is checked by reference.
        InterstitialAd first = AdsHelper.interstitialAd;
        assertNotNull(first);
        main.settingsText.performClick();
        StandIns.waitFor(() -> AdsHelper.interstitialAd != null && AdsHelper.interstitialAd != first);

        // The app goes to the background, so the process lifecycle (one per JVM) is stopped for the next test.
        mainScreen.pause().stop();
        profileScreen.pause().stop();
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
