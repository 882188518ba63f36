/*
 * Exercises the mail area: the mailbox list with its paging, refresh and paid unlock; viewing one
 * mail; and sending a mail from a chat. The mails are made directly at the back end through
 * JobHelpers.api() under the sender's key, so only the receiving side runs through the screens.
 * Unlocking the mailbox costs 20 coins and stores a "mailbox" date in the preferences, while
 * sending a mail costs 10. Several tests close a sheet before the back end replies and check that
 * the coin change and its outcome still happen.
 */
package com.landevex.strangerchat.randomchat;

import static com.landevex.strangerchat.randomchat.JobHelpers.api;
import static com.landevex.strangerchat.randomchat.JobHelpers.chatWith;
import static com.landevex.strangerchat.randomchat.JobHelpers.coins;
import static com.landevex.strangerchat.randomchat.JobHelpers.idOf;
import static com.landevex.strangerchat.randomchat.JobHelpers.openSendMail;
import static com.landevex.strangerchat.randomchat.JobHelpers.other;
import static com.landevex.strangerchat.randomchat.JobHelpers.prefs;
import static com.landevex.strangerchat.randomchat.JobHelpers.shown;
import static com.landevex.strangerchat.randomchat.JobHelpers.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.landevex.strangerchat.randomchat.models.Mail;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.home.MailListFragment;
import app.mail.BuyCoinsSheet;
import app.mail.LockedSheet;
import app.mail.NotEnoughCoinsSheet;
import app.mail.SendMailFragment;
import app.mail.ViewMailFragment;
import app.ui.MailAdapter;
import app.ui.MailProfileCallback;

/** The mail area: the mailbox, viewing a mail, sending a mail from the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {
    /**
     * Runs before every test, so users, mails and coins start empty.
     */
    @Before
    public void setUp() throws Exception {
        StandIns.reset();
    }

    /**
     * Sends a mail at the back end from fromKey's user to the given user. The text is passed in
     * two places, and one test later opens a mail through openMail with that same text.
     */
    static void send(String fromKey, UserResponse to, String text) throws Exception {
        api().sendMail(fromKey, new Mail(text, to.getId().toString(), text, idOf(fromKey))).execute();
    }

    /**
     * Builds UserMailActivity through setup() and returns the mail list fragment it holds.
     */
    static MailListFragment openMailbox() throws Exception {
        return Robolectric.buildActivity(UserMailActivity.class).setup().get().mailListFragment;
    }

    /** The list's row at the position once its sender's name has been filled in. */
    static View row(MailListFragment list, int position) throws InterruptedException {
        // A row's sender name is filled in after the row is bound, once a profile reply arrives.
        // Waiting for a non-empty name means the row is fully shown before it is read.
        StandIns.waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(position) != null
                && name(list.recyclerView.findViewHolderForAdapterPosition(position).itemView).length() > 0);
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.txtUsername)).getText().toString();
    }

    @Test
    public void mailboxPagesMailsWithSendersAndUnlocksFor20Coins() throws Exception {
        UserResponse me = signIn("Me", 30);
        String alice = other("alice", "Alice");
        // Twelve mails are sent. The first page holds 10, so all 12 appear only after scrolling to
        // the end loads page 2 and noMoreData is set.
        for (int i = 0; i < 12; i++) {
            send(alice, me, "hello " + i);
        }
        MailListFragment list = openMailbox();
        // Each poll scrolls to the last loaded item again, since each new page moves the end
        // further down.
        StandIns.waitFor(() -> {
            list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
            return list.noMoreData;
        });
        assertEquals(12, list.adapter.items.size());
        // The top row is read from a fresh mailbox, whose rows are bound once (a late reply for a
        // mail a reused row no longer shows is dropped, see aLateSenderReplyLeavesAReusedMailRowAlone).
        MailListFragment top = openMailbox();
        View first = row(top, 0);
        assertEquals("Alice", name(first));
        assertEquals("hello 11", ((TextView) first.findViewById(R.id.txtLastMsg)).getText().toString());
        // The newest mail, "hello 11", comes first. It shows a lock because no "mailbox" date is
        // stored.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_lock).getVisibility());

        // Confirming the unlock with 30 coins leaves 10, so the unlock costs 20. It stores the
        // "mailbox" key and restarts UserMailActivity.
        first.performClick();
        shown(top.getParentFragmentManager(), LockedSheet.class).confirmButton.performClick();
        StandIns.waitFor(() -> prefs().getString("mailbox", null) != null);
        assertEquals(10, coins());
        Intent restart = shadowOf(top.getActivity()).getNextStartedActivity();
        assertEquals(UserMailActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void viewMailMarksItReadAndShowsItsOwnSender() throws Exception {
        UserResponse me = signIn("Me", 0);
        String alice = other("alice", "Alice");
        String bob = other("bob", "Bob");
        // Bob's mail is opened before Alice's is sent, so it is read already.
        send(bob, me, "from bob");
        api().openMail(prefs().getString("api key", null), "from bob").execute();
        send(alice, me, "from alice");
        // Today's date, formatted dd-MM-yyyy in the default locale, is stored as "mailbox", so the
        // rows open without a lock.
        prefs().putString("mailbox", new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()));
        MailListFragment list = openMailbox();
        // Waits for the second row too, so that both sender lookups have filled in before the
        // first row is tapped.
        row(list, 1);
        View first = row(list, 0);
        assertEquals(View.GONE, first.findViewById(R.id.img_lock).getVisibility());

        first.performClick();
        ViewMailFragment mail = shown(list.getParentFragmentManager(), ViewMailFragment.class);
        // The opened mail shows its own text and sender, Alice, and not the sender of the other
        // row.
        assertEquals("from alice", mail.mailEditText.getText().toString());
        assertEquals("From: Alice", mail.mailFromText.getText().toString());
        assertEquals(Collections.singletonList("no"), api().getMailStatus(prefs().getString("api key", null), null).execute().body());
        // The profile button opens ViewUserProfileActivity with Alice's id under "UserResponseId".
        mail.profileButton.performClick();
        Intent profile = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(ViewUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(idOf(alice), profile.getStringExtra("UserResponseId"));
    }

    @Test
    public void mailboxRules_emptyRefreshAndTooFewCoins() throws Exception {
        // With 19 coins, one short of the unlock price of 20. An empty first load sets noMoreData
        // and shows emptyContainer.
        UserResponse me = signIn("Me", 19);
        MailListFragment list = openMailbox();
        StandIns.waitFor(() -> list.noMoreData);
        assertEquals(View.VISIBLE, list.emptyContainer.getVisibility());

        // Pull to refresh (the listener the swipe gesture calls) loads page 1 again.
        send(other("alice", "Alice"), me, "new one");
        // The swipe gesture is not replayed. Instead the listener it would call is taken from
        // SwipeRefreshLayout's private mListener field and called, which reloads page 1 and now
        // finds the new mail.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeRefresh)).onRefresh();
        View first = row(list, 0);
        assertEquals(View.GONE, list.emptyContainer.getVisibility());
        assertEquals("Alice", name(first));

        // Locked, with 19 coins: the not-enough-coins sheet, whose Yes leads to the coin shop.
        first.performClick();
        // Confirming an unlock with too few coins opens the not-enough-coins sheet. Its Yes starts
        // BuyCoinActivity, no "mailbox" date is stored, and the coins stay at 19.
        shown(list.getParentFragmentManager(), LockedSheet.class).confirmButton.performClick();
        shown(list.getParentFragmentManager(), NotEnoughCoinsSheet.class).confirmButton.performClick();
        Intent shop = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(BuyCoinActivity.class.getName(), shop.getComponent().getClassName());
        assertNull(prefs().getString("mailbox", null));
        assertEquals(19, coins());
    }

    @Test
    public void sendMailFromChatSpendsTenCoins() throws Exception {
        UserResponse me = signIn("Me", 25);
        String alice = other("alice", "Alice");
        MessageActivity chat = chatWith(idOf(alice));
        // The chat's button names the partner from the profile loaded by chatWith.
        assertEquals("Send mail to Alice", chat.sendMailButton.getText().toString());

        SendMailFragment sheet = openSendMail(chat);
        // The sheet shows the balance as "<coins> C". After a send, 25 - 10 = 15, and a newly
        // opened sheet shows "15 C".
        assertEquals("25 C", sheet.coinsText.getText().toString());
        sheet.mailEditText.setText("hi Alice");
        sheet.yesButton.performClick();
        StandIns.waitFor(() -> "Mail sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, coins());
        // Page 1 of Alice's mailbox, read with her key, must hold the text and Me's id as sender.
        Mail mail = api().getMails(alice, 1).execute().body().getData().get(0);
        assertEquals("hi Alice", mail.getText());
        assertEquals(me.getId().toString(), mail.getSent_from_id());
        assertEquals("15 C", openSendMail(chat).coinsText.getText().toString());
    }

    @Test
    public void unlockingStillOpensTheMailboxWhenTheSheetIsClosedBeforeTheReply() throws Exception {
        UserResponse me = signIn("Me", 30);
        send(other("alice", "Alice"), me, "hello");
        MailListFragment list = openMailbox();
        row(list, 0).performClick();
        LockedSheet sheet = shown(list.getParentFragmentManager(), LockedSheet.class);
        // Cancel is tapped right after confirm, and executePendingTransactions removes the sheet
        // at once. The unlock reply still restarts UserMailActivity and takes 20 of the 30 coins.
        sheet.confirmButton.performClick();
        sheet.cancelButton.performClick();
        list.getParentFragmentManager().executePendingTransactions();
        StandIns.waitFor(() -> shadowOf(list.getActivity()).peekNextStartedActivity() != null);
        assertEquals(UserMailActivity.class.getName(), shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10, coins());
    }

    @Test
    public void aMailThatIsNotSentGivesItsTenCoinsBack() throws Exception {
        signIn("Me", 25);
        SendMailFragment sheet = openSendMail(chatWith(idOf(other("alice", "Alice"))));
        sheet.mailEditText.setText("hi");
        // The coins are taken first and the send then fails, so both the stored user and the back
        // end must return to 25.
        sheet.targetUserId = "999"; // no such user: the back end refuses the mail after the coins are taken
        sheet.yesButton.performClick();
        StandIns.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        StandIns.waitFor(() -> "25".equals(app.common.Utils.loadUser(prefs()).getCoins()));
        assertEquals(25, coins());
    }

    @Test
    public void aLateSenderReplyLeavesAReusedMailRowAlone() throws Exception {
        UserResponse me = signIn("Me", 0);
        String alice = other("alice", "Alice");
        send(other("bob", "Bob"), me, "from bob");
        send(alice, me, "from alice");
        MailListFragment list = openMailbox();
        View first = row(list, 0);
        assertEquals("Alice", name(first));

        // The row is reused for Bob's mail; Alice's reply, sent before, arrives after Bob's.
        MailAdapter.MailViewHolder holder = (MailAdapter.MailViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        Mail alicesMail = list.adapter.items.get(0);
        list.adapter.bindItem(holder, list.adapter.items.get(1));
        StandIns.waitFor(() -> "Bob".equals(name(first)));
        // Alice's profile reply is handed to a callback made for her mail but holding the reused
        // holder. The row must keep Bob's name and text, because the holder no longer shows her
        // mail.
        new MailProfileCallback(list.adapter, holder, alicesMail).onResponse(null, api().getProfile(prefs().getString("api key", null), idOf(alice)).execute());
        assertEquals("Bob", name(first));
        assertEquals("from bob", ((TextView) first.findViewById(R.id.txtLastMsg)).getText().toString());
    }

    @Test
    public void closingTheSendMailSheetBeforeTheReplyStillSendsTheMail() throws Exception {
        signIn("Me", 25);
        String alice = other("alice", "Alice");
        MessageActivity chat = chatWith(idOf(alice));
        SendMailFragment sheet = openSendMail(chat);
        sheet.mailEditText.setText("hi");
        sheet.yesButton.performClick();
        // Close is tapped right after Yes and the removal is run at once. The send still
        // completes: one mail reaches Alice, and 25 becomes 15.
        sheet.closeButton.performClick();
        chat.getSupportFragmentManager().executePendingTransactions();
        StandIns.waitFor(() -> "Mail sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, coins());
        assertEquals(1, api().getMails(alice, 1).execute().body().getData().size());
    }

    @Test
    public void sendMailRules_emptyTextAndTooFewCoins() throws Exception {
        // 9 coins is one below the price of a mail. An empty text is refused with a toast before
        // any coin check.
        signIn("Me", 9);
        String alice = other("alice", "Alice");
        SendMailFragment sheet = openSendMail(chatWith(idOf(alice)));
        sheet.yesButton.performClick();
        assertEquals("Please write your mail", ShadowToast.getTextOfLatestToast());

        sheet.mailEditText.setText("hi");
        // With text but too few coins, a toast shows and the buy-coins sheet opens in the send
        // sheet's child manager. No mail is made and the coins stay at 9.
        sheet.yesButton.performClick();
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        shown(sheet.getChildFragmentManager(), BuyCoinsSheet.class);
        assertEquals(9, coins());
        assertEquals(0, api().getMails(alice, 1).execute().body().getData().size());
    }

    @Test
    public void mailboxOpensWithNoStoredUser() throws Exception {
        UserResponse me = signIn("Me", 0);
        send(other("alice", "Alice"), me, "hello");
        // With no stored "user", the mailbox must still load and name the sender.
        prefs().putString("user", null);
        MailListFragment list = openMailbox();
        assertEquals("Alice", name(row(list, 0)));
    }

    // Paging and refreshing the mailbox

    @Test
    public void mailboxAsksForAFailedPageAgainDropsALatePageOnRefreshAndTakesItsPullFromTheLaidOutList() throws Exception {
        UserResponse me = signIn("Me", 0);
        String alice = other("alice", "Alice");
        for (int i = 0; i < 12; i++) {
            send(alice, me, "hello " + i);
        }
        MailListFragment list = openMailbox();
        // The first page holds 10 mails. The pull distance follows min(height × 0.6, 200 dp in
        // pixels); for example, a 500 px list at density 2 gives min(300, 400) = 300.
        StandIns.waitFor(() -> list.adapter.items.size() == 10 && !list.isLoading);
        SwipeRefreshLayout swipe = list.swipeRefresh;
        float density = swipe.getResources().getDisplayMetrics().density;
        assertEquals((int) Math.min(swipe.getHeight() * 0.6f, 200 * density), SocialJobsTest.pullDistance(swipe), 0f);

        String key = prefs().getString("api key", null);
        // Swapping in an unknown user's key makes the page-2 request fail. Restoring the key and
        // scrolling again must fetch that page once more, ending at 12 items.
        prefs().putString("api key", StandIns.key("nobody"));
        list.recyclerView.scrollBy(0, 100000);
        StandIns.waitFor(() -> !list.isLoading);
        prefs().putString("api key", key);
        StandIns.waitFor(() -> {
            SocialJobsTest.toEnd(list.recyclerView);
            return list.noMoreData;
        });
        assertEquals(12, list.adapter.items.size());

        // A refresh while the second page is on its way: that page's reply comes too late.
        SocialJobsTest.pull(swipe);
        // Pulling resets the list to page 1. Scrolling far down then asks for page 2, and a second
        // pull starts while that page is still loading.
        StandIns.waitFor(() -> list.adapter.items.size() == 10 && !list.isLoading);
        list.recyclerView.scrollBy(0, 100000);
        SocialJobsTest.pull(swipe);
        StandIns.waitFor(() -> {
            SocialJobsTest.toEnd(list.recyclerView);
            return list.noMoreData;
        });
        // The late page 2 reply is dropped. The list ends with 12 distinct mails, newest first,
        // from "hello 11" down to "hello 0".
        assertEquals(12, list.adapter.items.size());
        assertEquals("hello 11", list.adapter.items.get(0).getText());
        assertEquals("hello 0", list.adapter.items.get(11).getText());
    }
}
