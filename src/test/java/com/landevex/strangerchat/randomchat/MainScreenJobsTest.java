/*
 * Robolectric tests that drive the main screen and the screens it opens, checking views, stored
 * preferences and started intents against back-end data made through ApiService. Each test starts
 * from setUp, which resets StandIns before the prefs and the service are taken. The test then
 * creates its users and back-end records first, because the activities read the stored user and
 * query the back end while they are being set up. The sheet helper idles the main looper before
 * looking up the "ModalBottomSheet" tag, so that pending fragment transactions are committed by
 * the time it looks.
 */
package com.landevex.strangerchat.randomchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;
import com.landevex.strangerchat.randomchat.models.Mail;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import util.SettingsStore;

/** The main screen and what it opens: drawer screens, settings, language, refer a friend, the exit sheet. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Store over the application context, handed to the AccountJobsTest helpers so the activities
     * built later find the signed-in user in it.
     */
    PrefsStore prefs;
    ApiService api;
    UserResponse me;

    @Before
    public void setUp() throws Exception {
        // Runs before the prefs and the service are taken, so every test works from the same
        // starting state.
        StandIns.reset();
        prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        api = ApiClient.getInstance().getService();
    }

    /**
     * Idling first lets queued fragment transactions and posted work run. The result is null once
     * no sheet with the tag is attached, which the exit-sheet test relies on after No.
     */
    static DialogFragment sheet(androidx.fragment.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
    }

    @Test
    public void mainScreenShowsTheUserFollowsTheBackEndAndOpensEachScreen() throws Exception {
        // Gus sends Fay mail and a follow request before the main screen exists, so both drawer
        // badges have something to show once they load.
        String gus = AccountJobsTest.signIn(prefs);
        api.updateUser(gus, new UserUpdateRequest("m", "Gus", "null", null, false, false, false, 1, "0"), 0).execute();
        // Fay's second argument is what the coins view must show right after setup, which proves
        // the screen reads the stored user synchronously.
        me = AccountJobsTest.signUp(prefs, "Fay", "15");
        api.sendMail(gus, new Mail("m1", String.valueOf(me.getId()), "hi", null)).execute();
        api.requestFollow(gus, String.valueOf(me.getId())).execute();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("Fay", main.usernameText.getText().toString());
        assertEquals("15", main.coinsText.getText().toString());
        // The badges depend on back-end replies, so they are polled for instead of asserted
        // straight after setup.
        StandIns.waitFor(() -> main.mailNotifyDrawer.getVisibility() == View.VISIBLE && main.friendNotifyDrawer.getVisibility() == View.VISIBLE);
        // The coin count changes only at the back end. Nothing updates it until the pause/resume
        // cycle, so seeing "40 C" afterwards shows that resuming fetches the user again.
        api.updateUser(prefs.getString("api key", null), new UserUpdateRequest("f", "Fay", "null", null, false, false, false, 1, "40"), 1).execute();
        controller.pause().resume();
        StandIns.waitFor(() -> main.appCoinsText.getText().toString().equals("40 C"));

        main.openDrawerButton.performClick();
        // Each poll draws the whole window into an offscreen 480x800 bitmap before asking whether
        // the start drawer is open.
        Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        StandIns.waitFor(() -> {
            main.getWindow().getDecorView().draw(frame);
            return main.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        // This array and the one below are parallel: clicking items[i] must start screens[i], so
        // both must stay eight long and in the same order.
        View[] items = {main.findFriendsText, main.mailboxText, main.friendListText, main.matchingHistoryText,
                main.settingsText, main.referFriendText, main.editProfileLayout, main.coinCard};
        String[] screens = {".SearchUsersActivity", ".UserMailActivity", ".FriendsActivity", ".UserMatchingHistoryActivity",
                ".SettingsActivity", ".ReferActivity", ".ProfileActivity", ".BuyCoinActivity"};
        for (int i = 0; i < items.length; i++) {
            items[i].performClick();
            assertEquals(screens[i], AccountJobsTest.opened(main));
        }
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Chats", tabs.getTabAt(0).getText().toString());
        assertEquals("New Chat", tabs.getTabAt(1).getText().toString());
        // The second tab, New Chat, is the page selected on start, not the first.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // The matching entry HomeFragment writes is cleared when the screen goes.
        DatabaseReference entry = FirebaseDatabase.getInstance().getReference().child("AgoraChat").child(String.valueOf(me.getId()));
        // The entry is given a value first, and the holder starts at "unread", so a null can only
        // come from the listener reporting the entry's removal.
        entry.setValue("waiting");
        AtomicReference<Object> value = new AtomicReference<>("unread");
        entry.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Tearing the activity down fully is what must clear the entry. The wait passes only after
        // the listener sees it gone.
        controller.pause().stop().destroy();
        StandIns.waitFor(() -> value.get() == null);
    }

    @Test
    public void settingsSwitchesAreSavedWhereTheChatScreensReadThem() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layoutsendbyenter).performClick();
        settings.findViewById(R.id.layoutNotification).performClick();
        // Both reads default to true, so false proves the click wrote the value rather than
        // leaving the key unset. The send-by-Enter flag lives in the SettingsStore preferences,
        // while the notification flag lives in the file named after the package plus "RandomChat".
        assertFalse(new SettingsStore(settings).preferences.getBoolean("onOffSendKey", true));
        assertFalse(settings.getSharedPreferences(settings.getPackageName() + "RandomChat", Context.MODE_PRIVATE).getBoolean("onOffNotification", true));
        settings.findViewById(R.id.layout_tos).performClick();
        // The terms and privacy rows open their link resources as the data of a started intent.
        assertEquals(settings.getString(R.string.tos_link), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.layout_pp).performClick();
        assertEquals(settings.getString(R.string.pp_link), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /**
     * The helper picks a language in the sheet, confirms it, and then builds the splash from the
     * exact restart intent. That lets the new activity start under the saved choice. The flags
     * must equal NEW_TASK|CLEAR_TASK exactly, not merely include them.
     */
    private static SplashActivity chooseLanguage(int radio) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layout_change_language).performClick();
        View sheet = sheet(settings).requireView();
        ((RadioButton) sheet.findViewById(radio)).setChecked(true);
        sheet.findViewById(R.id.btnYes).performClick();
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        return Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
    }

    @Test
    public void changeLanguageSavesTheChoiceAndRestartsTheSplashInIt() throws Exception {
        SplashActivity splash = chooseLanguage(R.id.radio_korean);
        // The saved value is the language's display label, not its code. The splash's
        // configuration and button texts must follow it.
        assertEquals("한국어", prefs.getString("key lang", null));
        assertEquals("ko", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("계속", ((Button) splash.findViewById(R.id.btnContinue)).getText().toString());
        assertEquals("업데이트", ((Button) splash.findViewById(R.id.btnYes)).getText().toString());
        // Choosing English afterwards checks that the choice can be switched back, not just set
        // once.
        splash = chooseLanguage(R.id.radio_english);
        assertEquals("English", prefs.getString("key lang", null));
        assertEquals("Continue", ((Button) splash.findViewById(R.id.btnContinue)).getText().toString());
    }

    @Test
    public void referBuildsTheLinkFromTheUserIdAndCopiesAndSharesIt() throws Exception {
        me = AccountJobsTest.signUp(prefs, "Hal", "0");
        ReferActivity refer = Robolectric.buildActivity(ReferActivity.class).setup().get();
        // The link arrives asynchronously, so the test waits for non-empty text.
        StandIns.waitFor(() -> refer.linkText.getText().length() > 0);
        // The shown short link is expanded to its long form. Its "link" query parameter is itself
        // a URL whose "profile" parameter must be the user's id, which gives two levels of query
        // parsing.
        Uri longLink = FirebaseDynamicLinksImpl.resolve(Uri.parse(refer.linkText.getText().toString()));
        assertEquals(String.valueOf(me.getId()), Uri.parse(longLink.getQueryParameter("link")).getQueryParameter("profile"));
        // The referral text is the fixed sentence followed by the shown link. The copy and share
        // buttons both send this same string.
        assertEquals("Chat with me on Random Chat " + refer.linkText.getText(), refer.referralLink);
        refer.copyImage.performClick();
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(refer.referralLink, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        refer.shareButton.performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the text
        // is read from the inner intent.
        Intent share = shadowOf(refer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(refer.referralLink, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitSheetOnBackStaysOnNoAndClosesOnYes() throws Exception {
        AccountJobsTest.signUp(prefs, "Ivy", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back does not finish the activity at once; it shows the exit sheet. No dismisses the
        // sheet and keeps the activity, while Yes finishes it.
        main.onBackPressed();
        sheet(main).requireView().findViewById(R.id.btnNo).performClick();
        assertNull(sheet(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        sheet(main).requireView().findViewById(R.id.btnYes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "ko")
    public void aKoreanDeviceShowsTheKoreanTexts() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The row's first child is taken to be its label TextView.
        View row = ((ViewGroup) settings.findViewById(R.id.layout_change_language)).getChildAt(0);
        assertEquals("언어 변경", ((TextView) row).getText().toString());
    }

    @Test
    public void mainScreenWithNoStoredUserStartsAndCloses() throws Exception {
        // Signing in without signing up leaves no stored user. The test only requires that the
        // screen survives a full start and teardown in that state.
        AccountJobsTest.signIn(prefs);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop().destroy();
        assertTrue(main.get().isDestroyed());
    }
}
