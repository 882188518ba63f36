/*
 * Exercises the bottom sheets opened from the chat, home and settings screens. JobHelpers signs
 * users in, makes the chat partners and waits for each sheet to be shown. A coin purchase goes
 * through only after BillingClient.setPurchaseResponseForTests(OK), and every bought card is
 * checked against the back end's count from coins(). Each test starts from StandIns.reset.
 */
package com.landevex.strangerchat.randomchat;

import static com.landevex.strangerchat.randomchat.JobHelpers.chatWith;
import static com.landevex.strangerchat.randomchat.JobHelpers.coins;
import static com.landevex.strangerchat.randomchat.JobHelpers.idOf;
import static com.landevex.strangerchat.randomchat.JobHelpers.openSendMail;
import static com.landevex.strangerchat.randomchat.JobHelpers.other;
import static com.landevex.strangerchat.randomchat.JobHelpers.prefs;
import static com.landevex.strangerchat.randomchat.JobHelpers.shown;
import static com.landevex.strangerchat.randomchat.JobHelpers.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.willy.ratingbar.BaseRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.Utils;
import app.mail.BuyCoinsSheet;
import app.mail.ChangeLanguageSheet;
import app.mail.EndChatSheet;
import app.mail.ExitAppSheet;
import app.mail.RateAppSheet;
import app.mail.ReportUserFragment;
import app.mail.SendMailFragment;

/** The sheets: the buy-coins sheet, the rate-app sheet, the other sheets. */
@RunWith(RobolectricTestRunner.class)
public class CoinsRateSheetsJobsTest {
    /**
     * Runs before every test, so no test depends on what an earlier one left behind.
     */
    @Before
    public void setUp() throws Exception {
        StandIns.reset();
    }

    /**
     * Returns once at least millis of wall-clock time have passed since the call, letting replies
     * arrive meanwhile. It is used where a test checks that nothing happened.
     */
    static void pause(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        StandIns.waitFor(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Star n is the child at index n - 1 of the rating bar, so tapping 5 stars clicks child 4. The
     * sheet's view must already exist, and stars must be at least 1.
     */
    static void tapStars(RateAppSheet sheet, int stars) {
        ((BaseRatingBar) sheet.getView().findViewById(R.id.simpleRatingBar)).getChildAt(stars - 1).performClick();
    }

    @Test
    public void buyCoinsSheetFromSendMailBuysCoinsAndRefreshShowsThem() throws Exception {
        // With 5 coins, sending a mail opens the buy-coins sheet inside the send-mail fragment's
        // child manager instead of sending.
        signIn("Me", 5);
        MessageActivity chat = chatWith(idOf(other("alice", "Alice")));
        SendMailFragment send = openSendMail(chat);
        send.mailEditText.setText("hi");
        send.yesButton.performClick();
        BuyCoinsSheet buy = shown(send.getChildFragmentManager(), BuyCoinsSheet.class);
        buy.card4.performClick();
        // Card 4 is tapped under the default purchase response, and after 300 ms the back end
        // still holds 5.
        pause(300);
        assertEquals(5, coins());

        // Once purchases succeed, card 4 adds 350 coins (5 + 350 = 355).
        BillingClient.setPurchaseResponseForTests(BillingClient.OK);
        buy.card4.performClick();
        StandIns.waitFor(() -> "Coins purchased successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(355, coins());
        // Refresh takes the send-mail fragment away. A new one is then found in the chat's
        // manager, and it shows the updated count with the " C" suffix.
        send.getView().findViewById(R.id.img_refresh).performClick();
        StandIns.waitFor(() -> !send.isAdded());
        assertEquals("355 C", shown(chat.getSupportFragmentManager(), SendMailFragment.class).coinsText.getText().toString());
    }

    @Test
    public void buyCoinsCards_eachBuysItsOwnProduct() throws Exception {
        signIn("Me", 0);
        BillingClient.setPurchaseResponseForTests(BillingClient.OK);
        // Each card is bought from a fresh sheet on a settings screen. The running total grows 40,
        // 100, 210, 560, 1260, 2260.
        FragmentManager host = Robolectric.buildActivity(SettingsActivity.class).setup().get().getSupportFragmentManager();
        int[] amounts = {40, 60, 110, 350, 700, 1000};
        int total = 0;
        for (int card = 0; card < amounts.length; card++) {
            new BuyCoinsSheet().show(host, "buy");
            BuyCoinsSheet sheet = shown(host, BuyCoinsSheet.class);
            View[] cards = {sheet.card1, sheet.card2, sheet.card3, sheet.card4, sheet.card5, sheet.card6};
            cards[card].performClick();
            total += amounts[card];
            // The total is copied into a new local so the lambda can capture it. The wait needs
            // both things: the sheet dismissed and the stored user's coins at the new total.
            String expected = String.valueOf(total);
            StandIns.waitFor(() -> !sheet.isAdded() && expected.equals(Utils.loadUser(prefs()).getCoins()));
            assertEquals(total, coins());
        }
    }

    @Test
    public void rateSheetAfterFiveChatsSendsHighRatingToTheStore() throws Exception {
        signIn("Me", 0);
        String aliceId = idOf(other("alice", "Alice"));
        MessageActivity chat = null;
        // Opens five chats with the same partner. After that, going back home shows the rate
        // sheet.
        for (int i = 0; i < 5; i++) {
            chat = chatWith(aliceId);
        }
        chat.findViewById(R.id.btnGoBack).performClick();
        Intent home = shadowOf(chat).getNextStartedActivity();
        // MainActivity is started with the intent the chat's back button produced, because that
        // intent is what leads it to show the rate sheet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RateAppSheet rate = shown(main.getSupportFragmentManager(), RateAppSheet.class);
        tapStars(rate, 5);
        rate.submitButton.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(prefs().getBoolean("RateSwitch", false));
    }

    @Test
    public void rateSheetRules_noStarsThenLowRatingNeedsAReview() throws Exception {
        // No user is signed in; the rate sheet is shown directly on a settings screen.
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        new RateAppSheet().show(host.getSupportFragmentManager(), "rate");
        RateAppSheet rate = shown(host.getSupportFragmentManager(), RateAppSheet.class);
        rate.submitButton.performClick();
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast());

        // A 2-star rating does not open the store. A progress bar shows first, then the review
        // section. Submitting with an empty review sets a "Required" error and keeps the sheet
        // open.
        tapStars(rate, 2);
        rate.submitButton.performClick();
        assertEquals(View.VISIBLE, rate.progressBar.getVisibility());
        StandIns.waitFor(() -> rate.reviewEdit.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, rate.reviewSection.getVisibility());
        rate.submitButton.performClick();
        assertEquals("Required", rate.reviewEdit.getError().toString());
        assertTrue(rate.isAdded());

        // With review text, submit closes the sheet and sets "RateSwitch", and no activity is
        // started.
        rate.reviewEdit.setText("Too slow");
        rate.submitButton.performClick();
        StandIns.waitFor(() -> !rate.isAdded());
        assertTrue(prefs().getBoolean("RateSwitch", false));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void exitEndChatReportAndLanguageSheetsDoWhatTheirButtonsSay() throws Exception {
        signIn("Me", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press is cancelled, so the screen keeps running. The second is confirmed,
        // which finishes MainActivity.
        main.onBackPressed();
        shown(main.getSupportFragmentManager(), ExitAppSheet.class).cancelButton.performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        shown(main.getSupportFragmentManager(), ExitAppSheet.class).confirmButton.performClick();
        assertTrue(main.isFinishing());

        MessageActivity chat = chatWith(idOf(other("alice", "Alice")));
        // Cancelling the end-chat sheet keeps chatView visible. Confirming it shows chatEndView.
        chat.onBackPressed();
        shown(chat.getSupportFragmentManager(), EndChatSheet.class).cancelButton.performClick();
        assertEquals(View.VISIBLE, chat.chatView.getVisibility());
        chat.onBackPressed();
        shown(chat.getSupportFragmentManager(), EndChatSheet.class).confirmButton.performClick();
        assertEquals(View.VISIBLE, chat.chatEndView.getVisibility());
        // Reporting goes through the options menu item and the report fragment's Yes button, which
        // ends in a "User reported" toast.
        shadowOf(chat).clickMenuItem(R.id.itemReport);
        shown(chat.getSupportFragmentManager(), ReportUserFragment.class).yesButton.performClick();
        assertEquals("User reported", ShadowToast.getTextOfLatestToast());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layout_change_language).performClick();
        ChangeLanguageSheet language = shown(settings.getSupportFragmentManager(), ChangeLanguageSheet.class);
        // Choosing Korean stores "한국어" under "key lang" and switches the resources' locale to
        // "ko". It then restarts the splash with NEW_TASK and CLEAR_TASK both set and no other
        // flag.
        language.koreanRadio.setChecked(true);
        language.confirmButton.performClick();
        assertEquals("한국어", prefs().getString("key lang", null));
        assertEquals("ko", settings.getResources().getConfiguration().locale.getLanguage());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void boughtCoinsAreStoredWhenTheSheetIsClosedBeforeTheReply() throws Exception {
        signIn("Me", 0);
        BillingClient.setPurchaseResponseForTests(BillingClient.OK);
        FragmentManager host = Robolectric.buildActivity(SettingsActivity.class).setup().get().getSupportFragmentManager();
        new BuyCoinsSheet().show(host, "buy");
        BuyCoinsSheet sheet = shown(host, BuyCoinsSheet.class);
        // The sheet is dismissed right after the tap, and executePendingTransactions removes it at
        // once. The purchase reply therefore arrives after the sheet is gone, yet 40 coins must
        // still reach both the stored user and the back end.
        sheet.card1.performClick();
        sheet.dismiss();
        host.executePendingTransactions();
        StandIns.waitFor(() -> "Coins purchased successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("40", Utils.loadUser(prefs()).getCoins());
        assertEquals(40, coins());
    }
}
