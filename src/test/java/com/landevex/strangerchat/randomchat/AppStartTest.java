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

/** The start: the phone creates MyApplication, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        StandIns.reset();
    }

    @Test
    public void splashStartsAndShowsItsFirstScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIns.waitFor(() -> true);
        assertEquals(View.VISIBLE, splash.progressBar.getVisibility());
        System.out.println("Splash shows its progress; Continue visible: " + (splash.continueButton.getVisibility() == View.VISIBLE));
    }
}
