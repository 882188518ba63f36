/*
 * Drives the account screens (the splash, completing the profile and editing the profile) under
 * Robolectric against the back-end service and the sign-in objects, which are reset before each
 * test. Each test then checks what the screens store in PrefsStore, what reaches the back end and
 * which activity they start next. signIn and signUp put the preferences into the new-user or
 * returning-user state before a screen is built, and opened reads the short class name of the next
 * started activity. Asynchronous results are awaited with StandIns.waitFor; the main looper is
 * idled where a spinner selection must be delivered before a click.
 */
package com.landevex.strangerchat.randomchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.SignInResultCallback;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.os.Handler;

import com.google.android.gms.tasks.Tasks;

import app.api.ApiClient;
import app.api.ApiService;
import app.listeners.FirebaseSignInListener;
import app.listeners.SplashProfileListener;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import app.common.PrefsStore;
import app.common.Utils;

/** The account jobs: Continue on the splash, completing the profile, the returning user, editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Built fresh for each test over the same Robolectric application the activities run in, so
     * what a screen writes can be read back here.
     */
    PrefsStore prefs;

    @Before
    public void setUp() throws Exception {
        // Runs first so that accounts, keys and listeners left by an earlier test do not reach
        // this one.
        StandIns.reset();
        prefs = new PrefsStore(RuntimeEnvironment.getApplication());
    }

    /** Signs a new user in anonymously through the auth stand-in and stores its key, as the splash does. */
    static String signIn(PrefsStore prefs) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Signing in through the backend with a SignInResultCallback sets auth.currentUser, which
        // the next line needs before it can ask for a token.
        auth.backend.signInAnonymously(auth.app, new SignInResultCallback(auth), null);
        // getResult is read at once, so the token task must already be complete; every key in
        // these tests has the "Bearer " prefix.
        String key = "Bearer " + auth.getIdToken(auth.currentUser, false).getResult().token;
        // The screens read the key under "api key", so storing it here makes the back-end calls go
        // out as this user.
        prefs.putString("api key", key);
        return key;
    }

    /** A signed-in user whose profile is made at the back end and stored, as after the first run. */
    static UserResponse signUp(PrefsStore prefs, String name, String coins) throws Exception {
        // Runs synchronously with execute(), so the account exists at the back end before the
        // method returns.
        UserResponse user = ApiClient.getInstance().getService().updateUser(signIn(prefs),
                new UserUpdateRequest("m", name, "null", null, false, false, false, 1, coins), 0).execute().body();
        // Matches what a completed profile writes (see
        // completeProfileCreatesTheAccountAndOpensTheMainScreen), so screens treat this user as
        // returning.
        prefs.putString("false", "true");
        // Stores the back end's reply, so Utils.loadUser returns this user until a screen replaces
        // it.
        Utils.saveUser(prefs, user);
        return user;
    }

    static String opened(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call reads the
        // activity started after it; with nothing started it returns null and getComponent throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void continueSetsEnglishAndRestartsTheSplashIntoCompleteProfile() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Continue appears only after the anonymous sign-in has finished in the background.
        StandIns.waitFor(() -> splash.continueButton.getVisibility() == View.VISIBLE);
        splash.continueButton.performClick();
        // Taken before the asserts so the second splash can be built from the exact intent the
        // first one started.
        Intent restart = shadowOf(splash).getNextStartedActivity();
        assertEquals("English", prefs.getString("key lang", null));
        // A splash built from the restart intent goes to profile completion and closes itself.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        assertEquals(".CompleteProfileActivity", opened(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void completeProfileCreatesTheAccountAndOpensTheMainScreen() throws Exception {
        // Leaves a key but no stored user and no "false" flag, which is the new-user state this
        // screen handles.
        signIn(prefs);
        CompleteProfileActivity activity = Robolectric.buildActivity(CompleteProfileActivity.class).setup().get();
        activity.nameInput.setText("Ann");
        // Index 1 is shown by the final assert to be sent as gender "f".
        activity.<android.widget.Spinner>findViewById(R.id.spinner2).setSelection(1);
        // Delivers the spinner's selection callback before the click; without it the click could
        // still see no gender.
        shadowOf(Looper.getMainLooper()).idle();
        activity.tosCheckBox.setChecked(true);
        activity.continueButton.performClick();
        // Account creation is asynchronous, and the screen finishes only once it succeeds.
        StandIns.waitFor(activity::isFinishing);
        assertEquals(".MainActivity", opened(activity));
        assertEquals("true", prefs.getString("false", null));
        UserResponse user = Utils.loadUser(prefs);
        assertEquals("Ann", user.getName());
        // Reads the profile back from the back end with the stored key, proving the gender was
        // sent and not only kept locally.
        assertEquals("f", ApiClient.getInstance().getService().getProfile(prefs.getString("api key", null), null).execute().body().getGender());
    }

    @Test
    public void completeProfileNamesWhatIsMissing() throws Exception {
        signIn(prefs);
        // Before its first layout the spinner has chosen no gender.
        ActivityController<CompleteProfileActivity> controller = Robolectric.buildActivity(CompleteProfileActivity.class).create();
        CompleteProfileActivity activity = controller.get();
        // The checks run in a fixed order: name, then gender, then Terms of Service; each click
        // below fills the previous gap and reveals the next.
        activity.continueButton.performClick();
        // An empty name is reported on the field itself, not by a toast.
        assertEquals("Required", activity.nameInput.getError().toString());
        activity.nameInput.setText("Di");
        activity.continueButton.performClick();
        assertEquals("Please select your gender", ShadowToast.getTextOfLatestToast());
        // After the first layout and an idle the spinner holds a gender, so the next missing item
        // is the Terms of Service box.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        activity.continueButton.performClick();
        assertEquals("Please accept the Terms of Service", ShadowToast.getTextOfLatestToast());
        // Nothing was sent, so the button stays available.
        assertEquals(View.VISIBLE, activity.continueButton.getVisibility());
    }

    @Test
    public void returningUserGetsAFreshTokenAndItsProfileThenTheMainScreen() throws Exception {
        // The local copy now says Bo with 25 coins.
        signUp(prefs, "Bo", "25");
        // Changes the account at the back end to Bea with 30 coins, so the assertions below can
        // tell a refreshed profile from the stored one.
        ApiClient.getInstance().getService().updateUser(prefs.getString("api key", null),
                new UserUpdateRequest("f", "Bea", "null", null, false, false, false, 1, "30"), 1).execute();
        // An invalid key forces the splash to take a fresh token instead of reusing this one.
        prefs.putString("api key", "Bearer expired");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIns.waitFor(splash::isFinishing);
        assertEquals(".MainActivity", opened(splash));
        // Only the prefix is checked; the point is that the invalid key was replaced.
        assertTrue(prefs.getString("api key", null).startsWith("Bearer ey"));
        // Bea and 30 come from the back end, not from the Bo and 25 stored by signUp.
        assertEquals("Bea", Utils.loadUser(prefs).getName());
        assertEquals("30", Utils.loadUser(prefs).getCoins());
    }

    @Test
    public void splashSaysSoWhenSignInOrTheProfileRequestFails() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIns.waitFor(() -> splash.continueButton.getVisibility() == View.VISIBLE);
        ShadowToast.reset();
        // Feeds a failed task straight to the sign-in listener, so no real sign-in is needed to
        // reach the failure path.
        new FirebaseSignInListener(splash).onComplete(Tasks.forException(new Exception("offline")));
        assertEquals("Unable to connect", ShadowToast.getTextOfLatestToast());

        // A returning user whose profile request finds no server.
        ShadowToast.reset();
        // Stores a returning user on the splash so the profile listener goes on to request that
        // user's profile.
        splash.userResponse = signUp(prefs, "Flo", "5");
        // Points the splash at a local port where the request finds no server; the callback
        // executor posts results to the main looper, where the toast is shown and recorded.
        splash.apiService = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build().create(ApiService.class);
        // Hands the listener a finished token result directly, so the only failing step is the
        // profile request.
        new SplashProfileListener(splash).onComplete(Tasks.forResult(new GetTokenResult("t", 0)));
        StandIns.waitFor(() -> "Unable to connect".equals(ShadowToast.getTextOfLatestToast()));
        // A failed profile request keeps the splash open.
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void editProfileSavesAtTheBackEndAndLocallyThenGoesHome() throws Exception {
        signUp(prefs, "Cy", "0");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        activity.name.setText("Cyd");
        activity.spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.btncontinue.performClick();
        // peekNextStartedActivity leaves the intent queued, so opened below can still read it.
        StandIns.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(".MainActivity", opened(activity));
        assertEquals("Cyd", Utils.loadUser(prefs).getName());
        // Gender "f" at the back end shows the save went out, not only the local copy.
        assertEquals("f", ApiClient.getInstance().getService().getProfile(prefs.getString("api key", null), null).execute().body().getGender());
    }

    @Test
    public void editProfileChecksTheNameAndGivesTheButtonBackOnAnError() throws Exception {
        signUp(prefs, "Ed", "0");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // A name of one space counts as missing.
        activity.name.setText(" ");
        activity.btncontinue.performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        // Replaces the stored key with one for a new anonymous user who has no profile, so the
        // update is refused.
        signIn(prefs); // a key the back end has no account for
        activity.name.setText("Ed");
        activity.btncontinue.performClick();
        StandIns.waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button comes back and the progress bar is hidden, so the user can
        // try again.
        assertEquals(View.VISIBLE, activity.btncontinue.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void editProfileWithNoStoredUserSavesTheNameAndGenderAndKeepsTheCoins() throws Exception {
        signUp(prefs, "Flo", "40");
        // Removes the stored user, so the screen has no local profile to start from.
        prefs.putString("user", null);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        activity.name.setText("Flora");
        activity.spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.btncontinue.performClick();
        StandIns.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(".MainActivity", opened(activity));
        assertEquals("Flora", Utils.loadUser(prefs).getName());
        // The 40 coins are kept although no stored user held them.
        assertEquals("40", Utils.loadUser(prefs).getCoins());
        assertEquals("f", ApiClient.getInstance().getService().getProfile(prefs.getString("api key", null), null).execute().body().getGender());
    }

    @Test
    public void splashRestartedForTheChosenLanguageOpensOnlyCompleteProfile() throws Exception {
        signUp(prefs, "Gus", "0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("langselected", "1")).setup().get();
        // No event marks the end of this case, so the test just lets two seconds pass to give any
        // second start time to happen.
        long end = System.currentTimeMillis() + 2000;
        StandIns.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(".CompleteProfileActivity", opened(splash));
        // opened already took the first intent; null here means the restarted splash started
        // nothing else.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
