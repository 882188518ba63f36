/*
 * Robolectric tests of search, profiles, following, friends, follow requests and match history,
 * run against the back end through ApiService. Every account is made with its own token from
 * StandIns.key, and results are checked both on screen and through seen(). signIn must run before
 * any screen is built, because it writes the "api key" and "user" prefs the screens read. The
 * helpers search, profile, fragment and row each wait for asynchronous loads before returning. The
 * later tests target list paging: a single next-page request while one is in flight, retrying a
 * failed page, dropping a reply made stale by a refresh, and firing refreshes through
 * SwipeRefreshLayout's private listener as the gesture would.
 */
package com.landevex.strangerchat.randomchat;

import static com.landevex.strangerchat.randomchat.StandIns.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.landevex.strangerchat.randomchat.models.MatchHistory;
import com.landevex.strangerchat.randomchat.network.request.FollowRequestReview;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.FollowRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import app.home.CompletedRequestsFragment;
import app.home.MatchHistoryFragment;
import app.home.PendingRequestsFragment;
import app.home.RequestsFragment;
import app.home.UserSearchFragment;
import app.mail.NotEnoughCoinsSheet;
import app.ui.MatchHistoryAdapter;
import app.ui.MatchProfileCallback;

/** Search, profiles, follow, friends, follow requests, match history, against the back end. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Opaque ARGB colour that the avatar's GradientDrawable must carry for a user whose gender is
     * "m".
     */
    static final int BOY = 0xFF2196F3;
    /**
     * Service from ApiClient, shared by the helpers to create users and read back what the back
     * end holds.
     */
    ApiService api;
    /**
     * Set by signIn and used as the target id in requests and as the viewer in seen().
     */
    UserResponse me;

    @Before
    public void setUp() throws Exception {
        StandIns.reset();
        api = ApiClient.getInstance().getService();
    }

    // Jobs

    @Test
    public void searchListsMatchesAndFollowsAPublicUser() throws Exception {
        signIn(0);
        UserResponse bob = user("bob", "Bob");
        user("zed", "Zed");
        // "bo" matches Bob but not Zed, so the list holds exactly one user.
        UserSearchFragment search = search("bo");
        assertEquals(1, search.users.size());
        assertEquals("Bob", text(row(search.recyclerView, 0), R.id.fullName));
        // For a public user the row action follows at once. The label turns to Following only
        // after the reply, and the back end must agree.
        click(row(search.recyclerView, 0), R.id.userAction);
        StandIns.waitFor(() -> "Following".equals(shown(search.recyclerView, 0, R.id.userAction)));
        assertEquals(1, seen("me", bob).getIs_following().intValue());
    }

    @Test
    public void profileShowsTheUserAndFollows() throws Exception {
        signIn(0);
        UserResponse bob = user("bob", "Bob");
        ViewUserProfileActivity profile = profile(bob);
        assertEquals("Bob", profile.nameText.getText().toString());
        assertEquals("m", profile.genderText.getText().toString());
        // The colour is set asynchronously, so the test polls for both the drawable type and its
        // colour.
        StandIns.waitFor(() -> profile.avatarImage.getDrawable() instanceof GradientDrawable
                && ((GradientDrawable) profile.avatarImage.getDrawable()).getColor().getDefaultColor() == BOY);
        // The background goes from active_button before following to inactive_button after.
        assertEquals(R.drawable.active_button, shadowOf(profile.followButton.getBackground()).getCreatedFromResId());
        profile.followButton.performClick();
        // Waiting for the button to be visible again is what marks the follow reply as handled
        // before the text is read.
        StandIns.waitFor(() -> profile.followButton.getVisibility() == View.VISIBLE);
        assertEquals("Following", profile.followButton.getText().toString());
        assertEquals(R.drawable.inactive_button, shadowOf(profile.followButton.getBackground()).getCreatedFromResId());
        assertEquals(1, seen("me", bob).getIs_following().intValue());
    }

    @Test
    public void friendsListUnfollowsAndOpensAChat() throws Exception {
        signIn(0);
        UserResponse bob = user("bob", "Bob");
        // Following Bob directly, not by request, puts him in the following list before the screen
        // opens.
        api.followProfile(key("me"), String.valueOf(bob.getId())).execute();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RequestsFragment list = fragment(friends, RequestsFragment.class);
        assertEquals("Bob", text(row(list.recyclerView, 0), R.id.fullName));
        // In the following list the row action opens a chat, with Bob's id as targetName and the
        // signed-in id as userId. The separate remove action unfollows Bob.
        click(row(list.recyclerView, 0), R.id.userAction);
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(FriendMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(bob.getId()), chat.getStringExtra("targetName"));
        assertEquals(String.valueOf(me.getId()), chat.getStringExtra("userId"));
        click(row(list.recyclerView, 0), R.id.userActionRemove);
        StandIns.waitFor(() -> list.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, seen("me", bob).getIs_following().intValue());
    }

    @Test
    public void pendingRequestsAreListedAcceptedAndRejected() throws Exception {
        signIn(0);
        UserResponse bob = user("bob", "Bob");
        UserResponse dan = user("dan", "Dan");
        UserResponse eve = user("eve", "Eve");
        // Bob follows outright, while Dan and Eve only request. The list shows the requests first
        // (Dan, Eve), then Bob as "Bob | m" with no accept or reject controls.
        api.followProfile(key("bob"), String.valueOf(me.getId())).execute();
        api.requestFollow(key("dan"), String.valueOf(me.getId())).execute();
        api.requestFollow(key("eve"), String.valueOf(me.getId())).execute();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        PendingRequestsFragment pending = fragment(friends, PendingRequestsFragment.class);
        StandIns.waitFor(() -> pending.adapter.items.size() == 3 && pending.endReached);
        RecyclerView list = pending.recyclerView;
        assertEquals("Dan", text(row(list, 0), R.id.list_item_notification_status));
        assertEquals("Eve", text(row(list, 1), R.id.list_item_notification_status));
        assertEquals("Bob | m", text(row(list, 2), R.id.list_item_notification_status));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.followAction).getVisibility());
        click(row(list, 0), R.id.followActionAccept);
        StandIns.waitFor(() -> pending.adapter.items.size() == 2);
        // Accepting Dan removed his row, so Eve has moved up to position 0.
        click(row(list, 0), R.id.followActionReject);
        StandIns.waitFor(() -> pending.adapter.items.size() == 1);
        assertEquals("Bob | m", text(row(list, 0), R.id.list_item_notification_status));
        assertEquals(1, seen("dan", me).getIs_following().intValue());
        // Rejecting leaves Eve neither following nor requested, so the two flags sum to 0.
        assertEquals(0, seen("eve", me).getIs_following() + seen("eve", me).getIs_follow_requested());
        assertTrue(api.getFollowRequests(key("me")).execute().body().isEmpty());
    }

    @Test
    public void chatsTabListsFriendsAndOpensAChat() throws Exception {
        signIn(0);
        UserResponse dan = user("dan", "Dan");
        api.requestFollow(key("dan"), String.valueOf(me.getId())).execute();
        // Accepting Dan's request makes him a friend, and friends are what the Chats tab lists.
        int request = api.getFollowRequests(key("me")).execute().body().get(0).getId();
        api.reviewFollowRequest(key("me"), String.valueOf(request),
                new com.landevex.strangerchat.randomchat.network.request.FollowRequestReview(true)).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CompletedRequestsFragment chats = fragment(main, CompletedRequestsFragment.class);
        StandIns.waitFor(() -> chats.endReached);
        assertEquals("Dan", text(row(chats.recyclerView, 0), R.id.fullName));
        click(row(chats.recyclerView, 0), R.id.userAction);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(dan.getId()), chat.getStringExtra("targetName"));
    }

    @Test
    public void matchHistoryUnlocksFor20CoinsAndOpensAProfile() throws Exception {
        // Unlocking costs 20 coins, so 30 leaves "10" at the back end.
        signIn(30);
        UserResponse dan = user("dan", "Dan");
        api.saveMatchHistory(key("me"), new MatchHistory(String.valueOf(me.getId()), String.valueOf(dan.getId()))).execute();
        UserMatchingHistoryActivity history = Robolectric.buildActivity(UserMatchingHistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, history.lockedWindow.getVisibility());
        history.unlockButton.performClick();
        StandIns.waitFor(() -> history.lockedWindow.getVisibility() == View.GONE);
        assertEquals("10", seen("me", me).getCoins());
        // The row's name comes from a later profile fetch, so the test polls for it. viewProfile
        // passes the matched id as UserResponseId.
        StandIns.waitFor(() -> "Dan".equals(shown(history.searchFragment.recyclerView, 0, R.id.list_item_home_posted_name)));
        click(row(history.searchFragment.recyclerView, 0), R.id.viewProfile);
        Intent profile = shadowOf(history).getNextStartedActivity();
        assertEquals(ViewUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(dan.getId()), profile.getStringExtra("UserResponseId"));
    }

    // Rules the jobs rest on

    @Test
    public void searchPagesUntilAnEmptyPageAndLeavesOutTheSignedInUser() throws Exception {
        // There are twelve matches and pages hold ten. Requests go out for page 1 (10 rows), page
        // 2 (2 rows, total 12) and page 3 (empty, setting noMoreResults). The fourth scroll asks
        // for nothing, so page stays 3.
        signIn(0);
        for (int i = 0; i < 12; i++) {
            user("u" + i, "Bob" + i);
        }
        UserSearchFragment search = search("bob");
        assertEquals(10, search.users.size());
        search.recyclerView.scrollBy(0, 100000);
        StandIns.waitFor(() -> search.users.size() == 12);
        search.recyclerView.scrollBy(0, 100000);
        StandIns.waitFor(() -> search.noMoreResults);
        search.recyclerView.scrollBy(0, 100000);
        assertEquals(3, search.page);

        // "ann" matches only the signed-in user, who is left out, so the empty view shows in place
        // of the list.
        UserSearchFragment mine = search("ann");
        assertEquals(View.VISIBLE, mine.emptyView.getVisibility());
        assertEquals(View.GONE, mine.recyclerView.getVisibility());
    }

    @Test
    public void privateUsersGetAFollowRequestFromSearchAndProfile() throws Exception {
        signIn(0);
        UserResponse carl = user("carl", "Carl");
        // For a private user, following becomes a request both from search and from the profile. A
        // second click on Requested neither adds a request nor follows, leaving exactly one.
        backend.BackendServer.setPrivate(carl.getId(), true);
        UserSearchFragment search = search("carl");
        click(row(search.recyclerView, 0), R.id.userAction);
        StandIns.waitFor(() -> "Requested".equals(shown(search.recyclerView, 0, R.id.userAction)));
        ViewUserProfileActivity profile = profile(carl);
        assertEquals("Requested", profile.followButton.getText().toString());
        profile.followButton.performClick();
        StandIns.waitFor(() -> profile.followButton.getVisibility() == View.VISIBLE);
        assertEquals("Requested", profile.followButton.getText().toString());
        assertEquals(1, api.getFollowRequests(key("carl")).execute().body().size());
        assertEquals(0, seen("me", carl).getIs_following().intValue());
    }

    @Test
    public void profileFollowTogglesBackAndARefusedFollowChangesNothing() throws Exception {
        signIn(0);
        UserResponse bob = user("bob", "Bob");
        api.followProfile(key("me"), String.valueOf(bob.getId())).execute();
        ViewUserProfileActivity profile = profile(bob);
        assertEquals("Following", profile.followButton.getText().toString());
        assertEquals(R.drawable.inactive_button, shadowOf(profile.followButton.getBackground()).getCreatedFromResId());
        profile.followButton.performClick();
        StandIns.waitFor(() -> profile.followButton.getVisibility() == View.VISIBLE);
        assertEquals("Follow", profile.followButton.getText().toString());
        assertEquals(0, seen("me", bob).getIs_following().intValue());

        // The key is switched to key("nobody"), whose calls the back end refuses. The hidden
        // progress bar marks the reply as handled, and the profile's cached state and the back end
        // must both stay unchanged.
        profile.sessionHelper.putString("api key", key("nobody"));
        profile.followButton.performClick();
        StandIns.waitFor(() -> profile.progressBar.getVisibility() == View.GONE);
        assertEquals(0, profile.profileResponse.getIs_following().intValue());
        assertEquals(0, seen("me", bob).getIs_following().intValue());
    }

    @Test
    public void friendsListCancelsAPendingRequestToAPrivateUser() throws Exception {
        signIn(0);
        UserResponse carl = user("carl", "Carl");
        backend.BackendServer.setPrivate(carl.getId(), true);
        // The pending request appears in the following list. Removing it there must withdraw the
        // request at the back end.
        api.requestFollow(key("me"), String.valueOf(carl.getId())).execute();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RequestsFragment list = fragment(friends, RequestsFragment.class);
        click(row(list.recyclerView, 0), R.id.userActionRemove);
        StandIns.waitFor(() -> list.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(api.getFollowRequests(key("carl")).execute().body().isEmpty());
    }

    @Test
    public void matchHistoryStaysLockedWithTooFewCoinsAndOpensWhenUnlockedToday() throws Exception {
        // 19 coins is one short of the 20 needed, so the not-enough-coins sheet shows, the lock
        // stays and no coins are taken.
        signIn(19);
        UserMatchingHistoryActivity history = Robolectric.buildActivity(UserMatchingHistoryActivity.class).setup().get();
        history.unlockButton.performClick();
        StandIns.waitFor(() -> history.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") instanceof NotEnoughCoinsSheet);
        assertEquals(View.VISIBLE, history.lockedWindow.getVisibility());
        assertEquals("19", seen("me", me).getCoins());

        // Storing today's date under "matchinghistory" in dd-MM-yyyy with the default locale is
        // what marks the history unlocked for the day. A new activity then opens without the lock.
        history.sessionHelper.putString("matchinghistory",
                new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault()).format(new java.util.Date()));
        UserMatchingHistoryActivity again = Robolectric.buildActivity(UserMatchingHistoryActivity.class).setup().get();
        assertEquals(View.GONE, again.lockedWindow.getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.container_body).getVisibility());
    }

    // Helpers

    /** Another user, made at the back end with its own token. */
    UserResponse user(String uid, String name) throws Exception {
        // Every other user is made with gender "m" and coins "0"; its uid picks its token.
        return api.updateUser(key(uid), new UserUpdateRequest("m", name, null, null, false, false, false, 1, "0"), 0)
                .execute().body();
    }

    /** The app's user "me" (Ann, f), signed in as the splash leaves it: "api key" and "user" prefs. */
    void signIn(int coins) throws Exception {
        // Ann is made with gender "f" and the given coins. saveUser then stores her as the app's
        // user, next to her key.
        me = api.updateUser(key("me"), new UserUpdateRequest("f", "Ann", null, null, false, false, false, 1,
                String.valueOf(coins)), 0).execute().body();
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.putString("api key", key("me"));
        Utils.saveUser(prefs, me);
    }

    /** The user as uid sees it at the back end. */
    UserResponse seen(String uid, UserResponse user) throws Exception {
        // The profile is read with uid's key, so the follow flags are from uid's side.
        return api.getProfile(key(uid), String.valueOf(user.getId())).execute().body();
    }

    static UserSearchFragment search(String name) throws Exception {
        SearchUsersActivity activity = Robolectric.buildActivity(SearchUsersActivity.class).setup().get();
        // IME_ACTION_DONE triggers the search as the keyboard's Done key would. The hidden
        // progress bar marks the first page as in.
        activity.searchInput.setText(name);
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandIns.waitFor(() -> activity.searchFragment.progressBar.getVisibility() == View.GONE);
        return activity.searchFragment;
    }

    static ViewUserProfileActivity profile(UserResponse user) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewUserProfileActivity.class)
                .putExtra("UserResponseId", String.valueOf(user.getId()));
        ViewUserProfileActivity profile = Robolectric.buildActivity(ViewUserProfileActivity.class, intent).setup().get();
        // The profile loads asynchronously, so the helper returns only once the response is set.
        StandIns.waitFor(() -> profile.profileResponse != null);
        return profile;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        // A one-slot array holds the result because the lambda can only capture effectively final
        // locals. If several fragments match, the last one listed wins.
        Fragment[] found = new Fragment[1];
        StandIns.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The row at position once the list has laid it out. */
    static View row(RecyclerView list, int position) throws Exception {
        // The holder is null until the list has laid the position out, so the helper waits before
        // dereferencing it.
        StandIns.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text a laid-out row shows, or null while it is not laid out. */
    static String shown(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : text(holder.itemView, id);
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    @Test
    public void aRefusedFollowRequestGivesTheButtonBack() throws Exception {
        signIn(0);
        UserResponse carl = user("carl", "Carl");
        // A refused request to a private user must bring the button back and leave no request at
        // the back end.
        backend.BackendServer.setPrivate(carl.getId(), true);
        ViewUserProfileActivity profile = profile(carl);
        profile.sessionHelper.putString("api key", key("nobody"));
        profile.followButton.performClick();
        StandIns.waitFor(() -> profile.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, profile.followButton.getVisibility());
        assertTrue(api.getFollowRequests(key("carl")).execute().body().isEmpty());
    }

    @Test
    public void aLateProfileReplyLeavesAReusedMatchRowAlone() throws Exception {
        signIn(30);
        UserResponse dan = user("dan", "Dan");
        UserResponse eve = user("eve", "Eve");
        api.saveMatchHistory(key("me"), new MatchHistory(String.valueOf(me.getId()), String.valueOf(dan.getId()))).execute();
        // The history is marked unlocked for today up front, so no coins are spent and the list
        // loads at once.
        prefsOfTheApp().putString("matchinghistory",
                new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault()).format(new java.util.Date()));
        UserMatchingHistoryActivity history = Robolectric.buildActivity(UserMatchingHistoryActivity.class).setup().get();
        RecyclerView list = history.searchFragment.recyclerView;
        StandIns.waitFor(() -> "Dan".equals(shown(list, 0, R.id.list_item_home_posted_name)));

        // The row is reused for Eve's match; Dan's reply, sent before, arrives after Eve's.
        MatchHistoryAdapter adapter = (MatchHistoryAdapter) list.getAdapter();
        MatchHistoryAdapter.MatchViewHolder holder = (MatchHistoryAdapter.MatchViewHolder) list.findViewHolderForAdapterPosition(0);
        // The same holder is rebound to Eve, as recycling would do.
        adapter.bindItem(holder, new MatchHistory(String.valueOf(me.getId()), String.valueOf(eve.getId())));
        StandIns.waitFor(() -> "Eve".equals(text(holder.itemView, R.id.list_item_home_posted_name)));
        // Dan's reply is then handed to a callback made for that holder. Because the holder now
        // shows Eve, the reply must not overwrite her name.
        new MatchProfileCallback(adapter, holder).onResponse(null, api.getProfile(key("me"), String.valueOf(dan.getId())).execute());
        assertEquals("Eve", text(holder.itemView, R.id.list_item_home_posted_name));
    }

    static PrefsStore prefsOfTheApp() {
        return new PrefsStore(RuntimeEnvironment.getApplication());
    }

    // Paging, refreshing and reviewing in the lists

    /** A pull to refresh as the gesture makes it: the spinner shows, then the listener runs. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener is read from the private field mListener by reflection. setRefreshing(true)
        // comes first so the spinner is showing before the listener runs, in the same order as a
        // real pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** How far the list must be pulled before a refresh starts. */
    static float pullDistance(SwipeRefreshLayout swipe) throws Exception {
        // The private field mTotalDragDistance is read by reflection, since the distance is not
        // public.
        Field distance = SwipeRefreshLayout.class.getDeclaredField("mTotalDragDistance");
        distance.setAccessible(true);
        return distance.getFloat(swipe);
    }

    /** Scrolls up a little and down to the end, so the list sees its end again. */
    static void toEnd(RecyclerView list) {
        // A RecyclerView already at its end reports no scroll for a further scrollBy. Stepping
        // back 50 px first makes the list register reaching the end again.
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
    }

    /** Lets replies in for a while. */
    static void settle() throws Exception {
        // The test waits 500 ms of wall time, so any late reply lands before counts are asserted.
        long end = System.currentTimeMillis() + 500;
        StandIns.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Users Bob0.. who accepted the signed-in user's follow request (her following, friends and activities), each a match. */
    List<UserResponse> bobs(int count) throws Exception {
        List<UserResponse> bobs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            UserResponse bob = user("u" + i, "Bob" + i);
            // Each Bob gets a request from the signed-in user and accepts it with his own key,
            // then a match with him is saved. He therefore shows in the following, friends,
            // activities and match-history lists.
            api.requestFollow(key("me"), String.valueOf(bob.getId())).execute();
            FollowRequest request = api.getFollowRequests(key("u" + i)).execute().body().get(0);
            api.reviewFollowRequest(key("u" + i), String.valueOf(request.getId()), new FollowRequestReview(true)).execute();
            api.saveMatchHistory(key("me"), new MatchHistory(String.valueOf(me.getId()), String.valueOf(bob.getId()))).execute();
            bobs.add(bob);
        }
        return bobs;
    }

    UserMatchingHistoryActivity history() {
        // Today's date is stored first so the history opens unlocked and spends no coins.
        new PrefsStore(RuntimeEnvironment.getApplication()).putString("matchinghistory",
                new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault()).format(new java.util.Date()));
        return Robolectric.buildActivity(UserMatchingHistoryActivity.class).setup().get();
    }

    @Test
    public void listsAskForTheNextPageOnceWhileItIsOnItsWay() throws Exception {
        signIn(0);
        // There are 25 Bobs, and each list holds its first page of 10.
        bobs(25);
        UserSearchFragment search = search("bob");
        RequestsFragment following = fragment(Robolectric.buildActivity(FriendsActivity.class).setup().get(), RequestsFragment.class);
        CompletedRequestsFragment friends = fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), CompletedRequestsFragment.class);
        row(following.recyclerView, 0);
        row(friends.recyclerView, 0);
        // A finger's scroll to the end: many small steps before any reply is in.
        for (int i = 0; i < 200; i++) {
            search.recyclerView.scrollBy(0, 10);
            following.recyclerView.scrollBy(0, 10);
            friends.recyclerView.scrollBy(0, 10);
        }
        StandIns.waitFor(() -> search.users.size() >= 20 && following.users.size() >= 20 && friends.users.size() >= 20);
        settle();
        assertEquals(List.of(2, 2, 2), List.of(search.page, following.page, friends.page));
        assertEquals(List.of(20, 20, 20), List.of(search.users.size(), following.users.size(), friends.users.size()));
    }

    @Test
    public void historyAndActivitiesAskForAFailedPageAgainAndARefreshDropsALatePage() throws Exception {
        signIn(0);
        // Twelve matches give a first page of 10 and a second page of 2.
        List<UserResponse> bobs = bobs(12);
        MatchHistoryFragment matches = history().searchFragment;
        PendingRequestsFragment activities = fragment(Robolectric.buildActivity(FriendsActivity.class).setup().get(), PendingRequestsFragment.class);
        StandIns.waitFor(() -> matches.adapter.items.size() == 10 && activities.adapter.items.size() == 10);

        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        // With the refused key, the page-2 request fails. Once loading clears, the real key is
        // restored and the lists are pushed to their end until endReached. The failed page must be
        // asked for again, bringing 12.
        prefs.putString("api key", key("nobody"));
        matches.recyclerView.scrollBy(0, 100000);
        activities.recyclerView.scrollBy(0, 100000);
        StandIns.waitFor(() -> !matches.loading && !activities.loading);
        prefs.putString("api key", key("me"));
        StandIns.waitFor(() -> {
            toEnd(matches.recyclerView);
            toEnd(activities.recyclerView);
            return matches.endReached && activities.endReached;
        });
        assertEquals(12, matches.adapter.items.size());
        assertEquals(12, activities.adapter.items.size());

        // A refresh while the second page is on its way: that page's reply comes too late.
        pull(matches.swipeRefresh);
        pull(activities.swipeRefresh);
        StandIns.waitFor(() -> matches.adapter.items.size() == 10 && !matches.loading
                && activities.adapter.items.size() == 10 && !activities.loading);
        // Page 2 is requested and then immediately pulled over. Its late reply must be dropped, so
        // the lists refill to exactly 12 and not 14.
        matches.recyclerView.scrollBy(0, 100000);
        activities.recyclerView.scrollBy(0, 100000);
        pull(matches.swipeRefresh);
        pull(activities.swipeRefresh);
        StandIns.waitFor(() -> {
            toEnd(matches.recyclerView);
            toEnd(activities.recyclerView);
            return matches.endReached && activities.endReached;
        });
        assertEquals(12, matches.adapter.items.size());
        assertEquals(12, activities.adapter.items.size());
        // Matches come newest first: row 0 is the last Bob made, index 11, and row 11 is the
        // first.
        assertEquals(String.valueOf(bobs.get(11).getId()), matches.adapter.items.get(0).getMatched_with_id());
        assertEquals(String.valueOf(bobs.get(0).getId()), matches.adapter.items.get(11).getMatched_with_id());
    }

    @Test
    public void matchHistoryPullDistanceIsTakenFromTheLaidOutListAndARebuiltViewStartsAtPageOne() throws Exception {
        signIn(0);
        bobs(12);
        UserMatchingHistoryActivity history = history();
        MatchHistoryFragment list = history.searchFragment;
        StandIns.waitFor(() -> {
            toEnd(list.recyclerView);
            return list.endReached;
        });
        SwipeRefreshLayout swipe = list.swipeRefresh;
        float density = swipe.getResources().getDisplayMetrics().density;
        // The pull distance is the smaller of 60% of the laid-out height and 200 dp, truncated to
        // an int. For example, a height of 500 at density 1 gives min(300, 200) = 200.
        assertEquals((int) Math.min(swipe.getHeight() * 0.6f, 200 * density), pullDistance(swipe), 0f);

        // Detaching and reattaching rebuilds the fragment's view, which must start again from page
        // one with 10 rows.
        history.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        history.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        StandIns.waitFor(() -> list.adapter.items.size() == 10);
    }

    @Test
    public void followingListRefreshEmptiesTheListAtOnceAndStopsItsSpinnerOnAFailure() throws Exception {
        signIn(0);
        bobs(12);
        RequestsFragment list = fragment(Robolectric.buildActivity(FriendsActivity.class).setup().get(), RequestsFragment.class);
        row(list.recyclerView, 0);
        pull(list.swipeRefresh);
        // Scrolling while the refresh is out must not add a second page, so the list settles at 10
        // rows with the spinner stopped.
        list.recyclerView.scrollBy(0, 1000);
        StandIns.waitFor(() -> list.users.size() == 10 && !list.swipeRefresh.isRefreshing());

        // A refresh that fails with the refused key must still stop the spinner.
        list.userPrefs.putString("api key", key("nobody"));
        pull(list.swipeRefresh);
        StandIns.waitFor(() -> !list.swipeRefresh.isRefreshing());
    }

    @Test
    public void followRequestsShowOnceAfterTwoQuickRefreshesAndAcceptedTogetherEachRemoveTheirOwnRow() throws Exception {
        signIn(0);
        user("bob", "Bob");
        user("dan", "Dan");
        user("eve", "Eve");
        api.followProfile(key("bob"), String.valueOf(me.getId())).execute();
        api.requestFollow(key("dan"), String.valueOf(me.getId())).execute();
        api.requestFollow(key("eve"), String.valueOf(me.getId())).execute();
        PendingRequestsFragment pending = fragment(Robolectric.buildActivity(FriendsActivity.class).setup().get(), PendingRequestsFragment.class);
        StandIns.waitFor(() -> pending.adapter.items.size() == 3 && pending.endReached);
        // Two quick pulls send two refreshes, and the list must still hold each request once.
        pull(pending.swipeRefresh);
        pull(pending.swipeRefresh);
        StandIns.waitFor(() -> !pending.swipeRefresh.isRefreshing());
        settle();
        assertEquals(3, pending.adapter.items.size());
        // The row views are taken before any accept, so eve keeps pointing at Eve's row after
        // Dan's is removed.
        View dan = row(pending.recyclerView, 0);
        View eve = row(pending.recyclerView, 1);
        // Eve is accepted once Dan's reply is in, before the list has handled it.
        click(dan, R.id.followActionAccept);
        // The test waits until the back end holds only Eve's request, plus 300 ms, and then
        // accepts Eve. At that point Dan's removal may still be pending in the list, and each
        // accept must remove its own row.
        while (api.getFollowRequests(key("me")).execute().body().size() != 1) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        click(eve, R.id.followActionAccept);
        StandIns.waitFor(() -> pending.adapter.items.size() == 1);
        assertEquals("Bob | m", text(row(pending.recyclerView, 0), R.id.list_item_notification_status));
    }
}
