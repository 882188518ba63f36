/*
 * Plays a two-user chat under Robolectric: Ann is the app's own user, and Bob (and Carl) are
 * driven through RTM clients of their own and direct back-end and database writes. Tests cover
 * random matching through the "AgoraChat" queue in the database, random chat, image sending,
 * ending and reporting, connection states, friend chat and personal chats. Helpers build the
 * users, write waiting queue entries, read database values once, wait for wall-clock time, drain
 * started intents and find bottom sheets by their shared tag. Everything asynchronous is awaited
 * with StandIns.waitFor, and every check reads the outcome from what the screens started, showed
 * or stored, or from the back end and database.
 */
package com.landevex.strangerchat.randomchat;

import static com.landevex.strangerchat.randomchat.StandIns.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.canhub.cropper.CropImage;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.landevex.strangerchat.randomchat.Agora.model.MessageBean;
import com.landevex.strangerchat.randomchat.network.request.FollowRequestReview;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import adapters.MessageAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import app.home.HomeFragment;
import app.home.PersonalChatsFragment;
import app.mail.EndChatSheet;
import app.mail.NotEnoughCoinsSheet;
import app.mail.ReportUserFragment;
import app.mail.SendMailFragment;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import session.AppSession;

/** Random matching, random chat, images, ending, reporting, connection states, friend chat, personal chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The same service the screens use, so coins, profiles and follow requests can be read and
     * changed behind them.
     */
    private final ApiService api = ApiClient.getInstance().getService();
    /**
     * The matching queue: one child per waiting profile id, holding its search settings and, once
     * matched, chatnow and chat_room_id.
     */
    private final DatabaseReference agoraChat = FirebaseDatabase.getInstance().getReference().child("AgoraChat");

    @Before
    public void setUp() throws Exception {
        // Runs first so queue entries, accounts and RTM logins from an earlier test are gone.
        StandIns.reset();
    }

    // The app's user is account 1 ("Ann"); the second user, Bob (account 2), is played through the stand-ins.

    private UserResponse account(String name, int coins) throws Exception {
        // Creates or updates the account for the key StandIns.key gives that name; coins go over
        // as a string.
        return api.updateUser(key(name), new UserUpdateRequest("m", name, null, null, false, false, false, 0, String.valueOf(coins)), 0).execute().body();
    }

    /** Ann signed in with the coins, Bob created; returns Bob. */
    private UserResponse users(int coins) throws Exception {
        // Ann is created first and stored locally with her key, so the screens act as her; Bob
        // exists only at the back end.
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        Utils.saveUser(prefs, account("Ann", coins));
        prefs.putString("api key", key("Ann"));
        return account("Bob", 50);
    }

    /**
     * Writes a queue entry as another user's search would; gender and genderMeet get the same
     * value, and lang is matched against Ann's language.
     */
    private void waiting(String id, String gender, String lang) {
        DatabaseReference entry = agoraChat.child(id);
        entry.child("type_chat").setValue("chatv2");
        entry.child("gender").setValue(gender);
        entry.child("genderMeet").setValue(gender);
        entry.child("profile_id").setValue(id);
        entry.child("lang").setValue(lang);
    }

    private static Object read(DatabaseReference ref) throws Exception {
        // Wrapped in an array so a null value still counts as read: box becomes non-null even when
        // the path is empty.
        AtomicReference<Object[]> box = new AtomicReference<>();
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // compareAndSet keeps only the first snapshot, so later changes cannot replace the
                // value being returned.
                box.compareAndSet(null, new Object[] {snapshot.getValue()});
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Blocks until the first value arrives, so the read reflects the database at the time of
        // the call.
        StandIns.waitFor(() -> box.get() != null);
        return box.get()[0];
    }

    private static void idle(long millis) throws Exception {
        // The condition turns true only after the given milliseconds, so waitFor runs for that
        // long; used where the tests must wait for something not to happen.
        long end = System.currentTimeMillis() + millis;
        StandIns.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static HomeFragment home(MainActivity main) throws Exception {
        // The fragment is added asynchronously; waiting for its view means its buttons can be
        // clicked on return.
        StandIns.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment && f.getView() != null));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        // Reached only if the fragment goes away between the wait and the loop.
        return null;
    }

    private static List<Intent> started(Activity activity) {
        List<Intent> list = new ArrayList<>();
        // Takes every queued started intent, so a second call returns only those started
        // afterwards.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            list.add(i);
        }
        return list;
    }

    private static <T extends DialogFragment> T sheet(androidx.fragment.app.FragmentManager fm, Class<T> type) throws Exception {
        // Every sheet uses the tag "ModalBottomSheet", so the wait is for the requested type and
        // not only for the tag.
        StandIns.waitFor(() -> type.isInstance(fm.findFragmentByTag("ModalBottomSheet")));
        return type.cast(fm.findFragmentByTag("ModalBottomSheet"));
    }

    private int coins(String name) throws Exception {
        // Coins come from the back end as a string; the parse throws if it is not a whole number.
        return Integer.parseInt(api.getProfile(key(name), null).execute().body().getCoins());
    }

    /** The second user: an RTM client of its own, logged in as Bob; records what reaches it. */
    static final class Bob implements RtmClientListener, RtmChannelListener {
        final List<String> got = new ArrayList<>();
        final RtmClient client;
        RtmChannel channel;

        Bob(String id) throws Exception {
            // A separate client from Ann's session, so Bob's login and messages reach the app as
            // another user.
            client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "bob", this);
            client.login(null, id, null);
        }

        void join(String room) {
            channel = client.createChannel(room, this);
            // Bob joins before Ann opens the chat, so her join reaches him as "1 joined".
            channel.join(null);
        }

        RtmMessage text(String text) {
            RtmMessage message = client.createMessage();
            message.setText(text);
            return message;
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
            // Channel messages and peer messages below get the same "id: text" form, so the tests
            // treat random and friend chats alike.
            got.add(from.getUserId() + ": " + message.getText());
        }

        @Override
        public void onMessageReceived(RtmMessage message, String peerId) {
            got.add(peerId + ": " + message.getText());
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
            got.add(member.getUserId() + " left");
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
            got.add(member.getUserId() + " joined");
        }

        /**
         * Callbacks the tests do not check are left empty.
         */
        @Override
        public void onMemberCountUpdated(int count) {
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
        }

        @Override
        public void onTokenExpired() {
        }

        @Override
        public void onTokenPrivilegeWillExpire() {
        }
    }

    private static AppSession session() {
        // Ann's RTM client and listeners live on the application object and are shared by every
        // screen.
        return MyApplication.getInstance().agoraManager;
    }

    /** Ann's client logged in as HomeFragment does, and the random chat opened for the room with Bob. */
    private ActivityController<MessageActivity> randomChat(String room, Bob bob) throws Exception {
        // Logs Ann in before the screen opens, as HomeFragment does before a random chat.
        session().rtmClient.login(null, "1", null);
        bob.join(room);
        // chatMode false is the random chat; targetName is the room and userId the partner's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("chatMode", false).putExtra("targetName", room).putExtra("userId", "2");
        ActivityController<MessageActivity> chat = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        // Waits both for the partner's profile load and for Bob to see Ann join, so sends made
        // afterwards reach him.
        StandIns.waitFor(() -> chat.get().profileResponse != null && bob.got.contains("1 joined"));
        return chat;
    }

    private ActivityController<FriendMessageActivity> friendChat() throws Exception {
        // In a friend chat targetName is the peer, "2", and userId is Ann's own id, "1": the
        // reverse of the random-chat extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendMessageActivity.class)
                .putExtra("chatMode", true).putExtra("targetName", "2").putExtra("userId", "1");
        return Robolectric.buildActivity(FriendMessageActivity.class, intent).setup();
    }

    private static List<String> texts(List<MessageBean> beans) {
        List<String> list = new ArrayList<>();
        for (MessageBean bean : beans) {
            // Ann's own messages show as "me: ", others as the sender's account id.
            list.add((bean.isBeSelf() ? "me: " : bean.getAccount() + ": ") + bean.getMessage().getText());
        }
        return list;
    }

    /** Picks a gallery file through the screen's image button and returns the crop screen's result for it. */
    private static void pickAndCrop(FragmentActivity activity, View imageButton) throws Exception {
        // Granted first so the image button goes to the gallery pick without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        // Seven bytes, the length the upload test checks on the sent file.
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        imageButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The first started-for-result is the gallery pick; the crop screen is started only after
        // the pick result arrives, so the two results must be given in this order.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // Uses the picked file as both the original and the cropped image, so the file that gets
        // sent is the one written above.
        CropImage.ActivityResult result = new CropImage.ActivityResult(Uri.fromFile(file), Uri.fromFile(file), null, new float[0], new Rect(), 0, new Rect(), 1);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
    }

    // Random matching

    @Test
    public void randomSearchMatchesTheWaitingUserOnce() throws Exception {
        users(50);
        // A random search by the waiting user, in Ann's language.
        waiting("2", "random", "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        home.startCard.performClick();
        // The search view shows as soon as the free search starts.
        assertEquals(View.VISIBLE, home.searchView.getVisibility());
        // Gives the matching time to find Bob's entry and open the chat.
        idle(4500);
        List<Intent> opened = started(main);
        // Exactly one chat opens even though the waiting entry is seen by more than one database
        // event.
        assertEquals(1, opened.size());
        assertEquals("2", opened.get(0).getStringExtra("targetName"));
        assertEquals("2", opened.get(0).getStringExtra("userId"));
        // Ann writes her id and the room into the waiting user's entry, which is how that user
        // learns of the match.
        assertEquals("1", read(agoraChat.child("2").child("chatnow")));
        assertEquals("2", read(agoraChat.child("2").child("chat_room_id")));
        // A random search costs nothing: still 50 coins.
        assertEquals(50, coins("Ann"));
    }

    // Matching rules: the waiting side, gender searches, coins, cancel

    @Test
    public void waitingUserOpensTheChatOnceWhenMatchedAfterComingBack() throws Exception {
        users(50);
        ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
        home(before.get());
        // The first screen stays stopped but alive, so it must not react to the match below.
        before.pause().stop();
        ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class).setup();
        // A full stop-restart cycle before searching, as when coming back to the app.
        back.pause().stop().restart().start().resume();
        HomeFragment home = home(back.get());
        home.startCard.performClick();
        idle(3500);
        // Ann's own queue entry is written as a random search.
        assertEquals("random", ((Map<?, ?>) read(agoraChat.child("1"))).get("gender"));
        // Plays the other side of a match: Bob writes his id and the room into Ann's entry.
        agoraChat.child("1").child("chatnow").setValue("2");
        agoraChat.child("1").child("chat_room_id").setValue("1");
        idle(500);
        List<Intent> opened = started(back.get());
        opened.addAll(started(before.get()));
        // Counts intents from both screens: only the running one opens the chat, and only once.
        assertEquals(1, opened.size());
        assertEquals("1", opened.get(0).getStringExtra("targetName"));
        assertEquals("2", opened.get(0).getStringExtra("userId"));
        // After the match the whole queue is empty, including Ann's entry.
        assertNull(read(agoraChat));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void genderSearchCostsTenCoinsAndMatchesOnlyThatGenderInTheSameLanguage() throws Exception {
        users(50);
        // Three candidates: the de girl differs by language, the en guy by gender, so only "4"
        // fits.
        waiting("2", "girl", "de");
        waiting("3", "guy", "en");
        waiting("4", "girl", "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        home.femaleButton.performClick();
        home.startCard.performClick();
        StandIns.waitFor(() -> home.searchView.getVisibility() == View.VISIBLE);
        // A gender search costs 10 coins: 50 becomes 40 before matching.
        assertEquals(40, coins("Ann"));
        idle(3500);
        List<Intent> opened = started(main);
        assertEquals(1, opened.size());
        assertEquals("4", opened.get(0).getStringExtra("targetName"));
    }

    @Test
    public void tooFewCoinsOpenTheCoinsSheetInsteadOfSearching() throws Exception {
        users(5);
        HomeFragment home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        home.maleButton.performClick();
        home.startCard.performClick();
        // With 5 coins, below the 10 a gender search needs, the sheet opens and no search starts.
        sheet(home.getChildFragmentManager(), NotEnoughCoinsSheet.class);
        assertNull(read(agoraChat.child("1")));
        assertEquals(5, coins("Ann"));
    }

    @Test
    public void aCancelledSearchMatchesNoOneAndACancelledPaidSearchIsRefunded() throws Exception {
        users(50);
        waiting("2", "random", "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        home.startCard.performClick();
        // Cancels the free search before it can match.
        home.cancelSearchImage.performClick();
        home.femaleButton.performClick();
        home.startCard.performClick();
        StandIns.waitFor(() -> home.searchView.getVisibility() == View.VISIBLE);
        // The paid search is charged: 50 minus 10 is 40.
        assertEquals(40, coins("Ann"));
        idle(3500);
        // Bob's random entry does not fit a female search, so nothing opens in this time.
        assertTrue(started(main).isEmpty());
        home.cancelSearchImage.performClick();
        StandIns.waitFor(() -> home.startView.getVisibility() == View.VISIBLE);
        // Cancelling the paid search refunds the 10 coins and removes Ann's entry.
        assertEquals(50, coins("Ann"));
        assertNull(read(agoraChat.child("1")));
    }

    // Random chat

    @Test
    public void randomChatSendsAndReceivesTextAndKeepsThePartnersProfile() throws Exception {
        users(50);
        Bob bob = new Bob("2");
        MessageActivity chat = randomChat("2", bob).get();
        // The spaces are trimmed: Bob receives "hello".
        chat.messageInput.setText(" hello ");
        chat.sendView.performClick();
        chat.messageInput.setText("by enter");
        // The keyboard's done action sends as the button does.
        chat.messageInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        bob.channel.sendMessage(bob.text("hi Ann"), null);
        // Three each: Bob also recorded Ann joining, and Ann holds her two messages plus his.
        StandIns.waitFor(() -> chat.messages.size() == 3 && bob.got.size() == 3);
        assertEquals(List.of("1 joined", "1: hello", "1: by enter"), bob.got);
        assertEquals(List.of("me: hello", "me: by enter", "2: hi Ann"), texts(chat.messages));
        // Row 2 is Bob's message; it is laid out asynchronously, so the wait comes before the
        // cast.
        StandIns.waitFor(() -> chat.messageList.findViewHolderForAdapterPosition(2) != null);
        MessageAdapter.MessageViewHolder row = (MessageAdapter.MessageViewHolder) chat.messageList.findViewHolderForAdapterPosition(2);
        assertEquals("hi Ann", row.textLeft.getText().toString());
        // The label is built from the partner profile loaded at start.
        assertEquals(chat.getString(R.string.strSendMail) + " Bob", chat.sendMailButton.getText().toString());
        chat.sendMailButton.performClick();
        SendMailFragment mail = sheet(chat.getSupportFragmentManager(), SendMailFragment.class);
        assertEquals("2", mail.getArguments().getString("userId"));
        assertEquals("1", mail.getArguments().getString("currentId"));
        // Opening the chat records Bob as Ann's latest match at the back end.
        assertEquals("2", api.getMatchHistory(key("Ann"), 1).execute().body().getData().get(0).getMatched_with_id());
    }

    // Images

    @Test
    public void pickedImageIsUploadedSentAndShownFullScreen() throws Exception {
        users(50);
        Bob bob = new Bob("2");
        MessageActivity chat = randomChat("2", bob).get();
        pickAndCrop(chat, chat.avatarImage);
        // Bob's two entries are Ann's join and the image message.
        StandIns.waitFor(() -> bob.got.size() == 2);
        // Drops the three characters of "1: ", leaving the image URL.
        String url = bob.got.get(1).substring(3);
        assertTrue(url, url.startsWith("file:") && url.contains("images/"));
        // The uploaded file is the seven-byte file written by pickAndCrop.
        assertEquals(7, new File(Uri.parse(url).getPath()).length());
        StandIns.waitFor(() -> chat.messageList.findViewHolderForAdapterPosition(0) != null);
        MessageAdapter.MessageViewHolder row = (MessageAdapter.MessageViewHolder) chat.messageList.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.imageRight.getVisibility());
        // Tapping the image swaps the chat for a full-screen view; tapping that view swaps back.
        row.imageRight.performClick();
        assertEquals(View.VISIBLE, chat.bigImage.getVisibility());
        assertEquals(View.GONE, chat.chatViewScreen.getVisibility());
        chat.bigImage.performClick();
        assertEquals(View.VISIBLE, chat.chatViewScreen.getVisibility());
    }

    @Test
    public void imagePermissionIsAskedAgainOrSentToSettingsWhenDenied() throws Exception {
        users(50);
        Bob bob = new Bob("2");
        MessageActivity chat = randomChat("2", bob).get();
        // Without the permission the button asks for it instead of opening the gallery.
        chat.avatarImage.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        String[] permission = {Manifest.permission.READ_MEDIA_IMAGES};
        assertEquals(List.of(permission), List.of(asked.requestedPermissions));
        shadowOf(chat.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], true);
        // A denial while a rationale can be shown asks again, which makes a new request.
        chat.onRequestPermissionsResult(1, permission, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(asked != shadowOf(chat).getLastRequestedPermission());
        shadowOf(chat.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], false);
        // A denial without a rationale opens a dialog instead of asking again.
        chat.onRequestPermissionsResult(1, permission, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Once granted, the gallery pick starts.
        chat.onRequestPermissionsResult(1, permission, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
    }

    // End chat

    @Test
    public void endingTheChatTellsThePartnerAndGoBackReturnsHome() throws Exception {
        users(50);
        Bob bob = new Bob("2");
        // The room is Ann's own id, so the queue entry at AgoraChat/1 belongs to this chat.
        MessageActivity chat = randomChat("1", bob).get();
        // Gives the chat a queue entry so the test can see ending the chat remove it.
        agoraChat.child("1").child("type_chat").setValue("chatv2");
        shadowOf(chat).clickMenuItem(R.id.itemEndchat);
        assertEquals(View.VISIBLE, chat.chatEndView.getVisibility());
        assertEquals(View.GONE, chat.chatView.getVisibility());
        // Ending leaves the channel, which Bob sees as "1 left".
        StandIns.waitFor(() -> bob.got.contains("1 left"));
        assertNull(read(agoraChat.child("1")));
        chat.goBackButton.performClick();
        // The go-back button returns to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partnerLeavingEndsTheChatAndBackAsksBeforeEnding() throws Exception {
        users(50);
        Bob bob = new Bob("2");
        MessageActivity chat = randomChat("2", bob).get();
        // Back does not end the chat at once; it asks in EndChatSheet first.
        chat.onBackPressed();
        sheet(chat.getSupportFragmentManager(), EndChatSheet.class).confirmButton.performClick();
        assertEquals(View.VISIBLE, chat.chatEndView.getVisibility());
        StandIns.waitFor(() -> bob.got.contains("1 left"));

        Bob carl = new Bob("3");
        MessageActivity second = randomChat("3", carl).get();
        // The partner leaving ends the chat on Ann's side.
        carl.channel.leave(null);
        StandIns.waitFor(() -> second.chatEndView.getVisibility() == View.VISIBLE);
        // The ended chat drops its channel.
        assertTrue(second.rtmChannel == null);
    }

    // Report user and add friend

    @Test
    public void addFriendAsksThePartnerAndReportEndsTheChat() throws Exception {
        users(50);
        Bob bob = new Bob("2");
        // Ann's own id as room again; the friend request goes to Bob as userId "2".
        MessageActivity chat = randomChat("1", bob).get();
        shadowOf(chat).clickMenuItem(R.id.itemAddFriend);
        StandIns.waitFor(() -> chat.getString(R.string.request_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The loaded profile is marked as followed once the request succeeds.
        assertEquals(Integer.valueOf(1), chat.profileResponse.getIs_following());
        // The request reached Bob at the back end.
        assertEquals(1, api.getFollowRequests(key("Bob")).execute().body().size());
        shadowOf(chat).clickMenuItem(R.id.itemReport);
        // Reporting ends the chat before the report sheet is answered.
        assertEquals(View.VISIBLE, chat.chatEndView.getVisibility());
        sheet(chat.getSupportFragmentManager(), ReportUserFragment.class).yesButton.performClick();
        assertEquals(chat.getString(R.string.user_reported), ShadowToast.getTextOfLatestToast());
    }

    // Connection states

    @Test
    public void reconnectingIsToldAndAnotherLoginClosesTheChats() throws Exception {
        users(50);
        Bob bob = new Bob("2");
        ActivityController<MessageActivity> chat = randomChat("2", bob);
        ActivityController<FriendMessageActivity> friend = friendChat();
        // Sends every client listener of Ann's session the same state change, which the chat
        // screens answer with the reconnecting toast.
        for (RtmClientListener listener : session().clientListeners) {
            listener.onConnectionStateChanged(4, 1);
        }
        StandIns.waitFor(() -> chat.get().getString(R.string.reconnecting).equals(ShadowToast.getTextOfLatestToast()));
        // Reconnecting alone keeps the chat open.
        assertTrue(!chat.get().isFinishing());
        // Another client logging in with Ann's id "1" closes both chat screens.
        new Bob("1");
        StandIns.waitFor(() -> chat.get().isFinishing() && friend.get().isFinishing());
        // The random chat finishes with result code 1.
        assertEquals(1, shadowOf(chat.get()).getResultCode());
        assertEquals(chat.get().getString(R.string.account_offline), ShadowToast.getTextOfLatestToast());
    }

    // Friend chat

    @Test
    public void friendChatSendsReceivesAndKeepsItsHistory() throws Exception {
        users(50);
        Bob bob = new Bob("2");
        session().rtmClient.login(null, "1", null);
        ActivityController<FriendMessageActivity> first = friendChat();
        FriendMessageActivity chat = first.get();
        StandIns.waitFor(() -> "Bob".equals(chat.userNameView.getText().toString()));
        chat.inputField.setText("hi Bob");
        chat.sendButton.performClick();
        bob.client.sendMessageToPeer("1", bob.text("hi Ann"), null, null);
        // Two on Ann's side, hers and Bob's; one on Bob's.
        StandIns.waitFor(() -> chat.messages.size() == 2 && bob.got.size() == 1);
        assertEquals(List.of("1: hi Bob"), bob.got);
        // Destroys the screen, so the next message has no screen to go to.
        first.pause().stop().destroy();
        bob.client.sendMessageToPeer("1", bob.text("while away"), null, null);
        // The message is kept in the session's pool under Bob's id until a friend chat for him
        // opens.
        StandIns.waitFor(() -> session().messagePool.messages.containsKey("2"));
        FriendMessageActivity again = friendChat().get();
        // A new screen shows the earlier two messages and the pooled one, in order.
        assertEquals(List.of("me: hi Bob", "2: hi Ann", "2: while away"), texts(again.messages));
    }

    @Test
    public void friendChatTellsAnOfflinePeerAndSendsImages() throws Exception {
        users(50);
        session().rtmClient.login(null, "1", null);
        FriendMessageActivity chat = friendChat().get();
        chat.inputField.setText("anyone?");
        chat.sendButton.performClick();
        // No client is logged in as "2", so the send is refused with the offline toast.
        StandIns.waitFor(() -> chat.getString(R.string.peer_offline).equals(ShadowToast.getTextOfLatestToast()));
        Bob bob = new Bob("2");
        pickAndCrop(chat, chat.avatarView);
        StandIns.waitFor(() -> bob.got.size() == 1);
        // After Bob logs in, the image reaches him as a file URL from Ann.
        assertTrue(bob.got.get(0), bob.got.get(0).startsWith("1: file:"));
    }

    // Personal chats

    @Test
    public void personalChatsShowTheEmptyViewAndTheChatsTabOpensAFriendChat() throws Exception {
        users(50);
        ShowPersonalChatsActivity chats = Robolectric.buildActivity(ShowPersonalChatsActivity.class).setup().get();
        PersonalChatsFragment list = (PersonalChatsFragment) chats.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // With no friends and no chats the empty view shows.
        StandIns.waitFor(() -> list.noMessageLayout.getVisibility() == View.VISIBLE);

        // Bob asks to follow Ann and she accepts, making them friends at the back end.
        api.requestFollow(key("Bob"), "1").execute();
        api.reviewFollowRequest(key("Ann"), String.valueOf(api.getFollowRequests(key("Ann")).execute().body().get(0).getId()),
                new FollowRequestReview(true)).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.waitFor(() -> main.findViewById(R.id.userAction) != null);
        // Drains intents started while the main screen opened, so the next one comes from the
        // click.
        started(main);
        assertEquals("Bob", ((TextView) main.findViewById(R.id.fullName)).getText().toString());
        main.findViewById(R.id.userAction).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The chats tab opens a friend chat with the peer as targetName and Ann's id as userId.
        assertEquals(FriendMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("targetName"));
        assertEquals("1", open.getStringExtra("userId"));
    }

    // Peer chat on the random-chat screen, and the chat screens without a stored user

    @Test
    public void peerChatSendsByTheKeyboardTheButtonAndImagesAndKeepsOneHistoryWhenEndedAndLeft() throws Exception {
        users(50);
        Bob bob = new Bob("2");
        session().rtmClient.login(null, "1", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("chatMode", true).putExtra("targetName", "2").putExtra("userId", "2");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        MessageActivity chat = controller.get();
        chat.messageInput.setText("by enter");
        chat.messageInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        chat.messageInput.setText("by button");
        chat.sendView.performClick();
        pickAndCrop(chat, chat.avatarImage);
        // Keyboard, button and image sends all reach Bob, in that order.
        StandIns.waitFor(() -> bob.got.size() == 3);
        assertEquals(List.of("1: by enter", "1: by button"), bob.got.subList(0, 2));
        assertTrue(bob.got.get(2), bob.got.get(2).startsWith("1: file:"));
        shadowOf(chat).clickMenuItem(R.id.itemEndchat);
        controller.pause().stop().destroy();
        // Ending and then closing the chat leaves one history entry for Bob, not two.
        assertEquals(1, app.messaging.MessageStore.messageLists.stream().filter(bean -> bean.getAccountOther().equals("2")).count());
    }

    @Test
    public void chatScreensWithoutAStoredUserCloseInsteadOfCrashing() throws Exception {
        // No users() call, so no user is stored for either screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("chatMode", false).putExtra("targetName", "2").putExtra("userId", "2");
        // Both screens finish at start instead of failing on the missing user.
        assertTrue(Robolectric.buildActivity(MessageActivity.class, intent).setup().get().isFinishing());
        assertTrue(friendChat().get().isFinishing());
    }

    // Matching listeners, paid searches, personal chats

    /** How many listeners the database stand-in holds at the path. */
    private static int listeners(String... path) throws Exception {
        // Reads the private static list of registered listeners from the database class by
        // reflection.
        Field registrations = FirebaseDatabase.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        int count = 0;
        for (Object registration : (List<?>) registrations.get(null)) {
            Field at = registration.getClass().getDeclaredField("path");
            at.setAccessible(true);
            // The path must match exactly, so ("AgoraChat") counts only listeners at the root, not
            // those on children.
            count += at.get(registration).equals(List.of(path)) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theHomeScreenListensOnceWhileStartedAndAMatchEndsItsSearchListener() throws Exception {
        users(50);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = home(controller.get());
        // Three more restarts must not add listeners: each start adds one and each stop removes
        // it.
        for (int i = 0; i < 3; i++) {
            controller.pause().stop().restart().start().resume();
        }
        idle(3500);
        assertEquals(1, listeners("AgoraChat", "1"));
        controller.pause().stop();
        // A stopped screen holds no listener on Ann's entry.
        assertEquals(0, listeners("AgoraChat", "1"));
        controller.restart().start().resume();
        waiting("2", "random", "en");
        home.startCard.performClick();
        idle(3500);
        assertEquals(1, started(controller.get()).size());
        // After the match the listener on Ann's own entry remains, but the search listener on the
        // whole queue is gone.
        assertEquals(1, listeners("AgoraChat", "1"));
        assertEquals(0, listeners("AgoraChat"));

        // A search the stopped screen can no longer hear about is withdrawn.
        home.startCard.performClick();
        controller.pause().stop();
        // The stopped screen withdraws the search, so no entry is left waiting.
        assertNull(read(agoraChat.child("1")));
    }

    @Test
    public void aRefusedPaidSearchGivesTheStartBackAndLeavingBeforeAPaidSearchStartsIsNoCrash() throws Exception {
        users(50);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = home(controller.get());
        // A key with no account, so the charge for the paid search is refused.
        home.preferenceStore.putString("api key", key("Nobody"));
        home.maleButton.performClick();
        home.startCard.performClick();
        // After the refusal the start card returns and the progress bar hides.
        StandIns.waitFor(() -> home.startCard.getVisibility() == View.VISIBLE && home.progressBar.getVisibility() == View.GONE);
        assertEquals(home.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.startView.getVisibility());
        // No coins were taken.
        assertEquals(50, coins("Ann"));

        // The screen goes once the coins are paid, before their reply is handled.
        home.preferenceStore.putString("api key", key("Ann"));
        home.startCard.performClick();
        // Polls the back end until the 10 coins are taken, so the screen closes after the payment
        // but before it has handled the reply.
        while (coins("Ann") != 40) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        controller.pause().stop().destroy();
        idle(500);
        // The local copy still ends at 40 coins, even though the screen was destroyed before
        // handling the reply.
        assertEquals("40", Utils.loadUser(home.preferenceStore).getCoins());
        // No search entry is left in the queue by the destroyed screen.
        assertNull(read(agoraChat.child("1")));
    }

    @Test
    public void personalChatsShowTheListOnceAChatArrives() throws Exception {
        users(50);
        ShowPersonalChatsActivity chats = Robolectric.buildActivity(ShowPersonalChatsActivity.class).setup().get();
        PersonalChatsFragment list = (PersonalChatsFragment) chats.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // Starts from the empty view, so the change below is the only thing that can show the
        // list.
        StandIns.waitFor(() -> list.noMessageLayout.getVisibility() == View.VISIBLE);
        // A chat written under the fragment's own chatPath is what the list listens for.
        FirebaseDatabase.getInstance().getReference().child("PersonalChats").child(list.chatPath).child("2").setValue("Bob");
        StandIns.waitFor(() -> list.recyclerView.getVisibility() == View.VISIBLE);
        // Once a chat arrives the list replaces the empty view.
        assertEquals(View.GONE, list.noMessageLayout.getVisibility());
    }
}
