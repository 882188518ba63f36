/*
 * Checks the cold start: Robolectric creates MyApplication as the application, then a splash built
 * for a new user signs in, stores its key and settings, and shows Continue.
 */
package com.landevex.strangerchat.randomchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the phone creates MyApplication, then the launcher activity; a new user gets Continue. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        StandIns.reset();
    }

    @Test
    public void splashSignsInANewUserAndShowsContinue() throws Exception {
        // Robolectric builds the application class from the manifest before any activity.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Continue appears only when the background sign-in has finished.
        StandIns.waitFor(() -> splash.continueButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.progressBar.getVisibility());
        // The key is stored with the same "Bearer " prefix the other tests use.
        assertTrue(splash.sessionHelper.getString("api key", "").startsWith("Bearer "));
        // The splash also stores the rewarded ad id it was given.
        assertEquals("stand-in-rewarded", splash.sessionHelper.getString("REWARDED_ID", null));
        System.out.println("Splash shows Continue; api key " + splash.sessionHelper.getString("api key", null));
    }
}
