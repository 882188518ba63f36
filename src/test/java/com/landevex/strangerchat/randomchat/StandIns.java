package com.landevex.strangerchat.randomchat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test support: a fresh install against the stand-ins in stubs/, and waiting on their threads. */
public final class StandIns {
    private StandIns() {
    }

    /** Clears every stand-in's state and makes sure the back end is up on the api_base_url setting. */
    public static void reset() throws Exception {
        // The back end is cleared before it is started, so each test begins on empty back-end
        // state.
        backend.BackendServer.reset();
        backend.BackendServer.start(RuntimeEnvironment.getApplication());
        com.google.firebase.auth.FirebaseAuth.reset();
        com.google.firebase.database.FirebaseDatabase.reset();
        com.google.firebase.storage.FirebaseStorage.reset();
        com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl.reset();
        io.agora.rtm.RtmClient.reset();
        com.google.android.gms.ads.StandInAds.reset();
        com.google.android.gms.ads.internal.client.MobileAdsSettingManager.reset();
        com.android.billingclient.api.BillingClient.resetForTests();
        com.onesignal.OneSignal.reset();
        session.SessionManager.reset();
        com.androidnetworking.internal.ANRequestQueue.reset();
        com.androidnetworking.core.Core.reset();
        app.common.Utils.featureFlag = "false";
        // AdsHelper keeps the preferences of the application it first met; each test has a new one.
        app.common.AdsHelper.prefs.preferences = RuntimeEnvironment.getApplication().getSharedPreferences("APP_PREF", android.content.Context.MODE_PRIVATE);
        app.common.AdsHelper.interstitialAd = null;
        app.messaging.MessageStore.messageLists.clear();
    }

    /** A "Bearer" ID token as the auth stand-in issues it (unsigned JWT keyed by user_id). */
    public static String key(String uid) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // JWT times are whole seconds, and exp is one hour after iat; for example, iat 1000 gives
        // exp 4600.
        long t = System.currentTimeMillis() / 1000;
        String payload = "{\"sub\":\"" + uid + "\",\"user_id\":\"" + uid + "\",\"iat\":" + t + ",\"exp\":" + (t + 3600) + "}";
        // With alg none the signature part is empty, so the token ends in a bare dot; base64url
        // without padding is the JWT form.
        return "Bearer " + b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds (replies
     * arrive on other threads), or fails.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Advancing the looper clock 10 ms runs main-thread callbacks that came due, including
            // ones posted from reply threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline check, so a success that comes just at
            // the deadline still passes.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            // The real sleep lets the other threads make progress between polls.
            Thread.sleep(10);
        }
    }
}
