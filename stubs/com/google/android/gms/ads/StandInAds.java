// Stand-in for the Mobile Ads SDK's ad serving: the fill and reward every placeholder ad gets.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    /** When set, every ad load fails with no fill. */
    public static boolean noFill = false;
    /** The reward item a rewarded ad grants. */
    public static int rewardAmount = 10;
    public static String rewardType = "coins";

    private StandInAds() {
    }

    public static void reset() {
        noFill = false;
        rewardAmount = 10;
        rewardType = "coins";
    }

    /** Delivers on the main looper, as the SDK does. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static LoadAdError noFillError() {
        return new LoadAdError("No fill.");
    }

    /** Plays a full-screen ad at once: shown, the reward if any, dismissed; an ad shown before fails to show. */
    public static void play(final FullScreenContentCallback callback, boolean shownBefore, Runnable reward) {
        if (shownBefore) {
            if (callback != null) {
                post(() -> callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown.")));
            }
            return;
        }
        if (callback != null) {
            post(callback::onAdShowedFullScreenContent);
        }
        if (reward != null) {
            post(reward);
        }
        if (callback != null) {
            post(callback::onAdDismissedFullScreenContent);
        }
    }
}
