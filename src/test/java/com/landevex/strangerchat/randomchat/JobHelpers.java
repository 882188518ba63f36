package com.landevex.strangerchat.randomchat;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import app.mail.SendMailFragment;

/** Test support: the app's user signed in as the splash does it, other users made straight at the back end, shown sheets. */
final class JobHelpers {
    /**
     * Static helpers only; no instances.
     */
    private JobHelpers() {
    }

    static ApiService api() {
        return ApiClient.getInstance().getService();
    }

    static PrefsStore prefs() {
        return new PrefsStore(RuntimeEnvironment.getApplication());
    }

    /** Anonymous sign-in at the auth stand-in, profile made at the back end, "api key" and "user" stored. */
    static UserResponse signIn(String name, int coins) throws Exception {
        // Signs in the same way the splash does, then sets name and coins at the back end. The
        // returned profile becomes the stored "user".
        String key = AccountJobsTest.signIn(prefs());
        UserResponse user = api().updateUser(key, request(name, "m", coins), 0).execute().body();
        Utils.saveUser(prefs(), user);
        return user;
    }

    /** Another user with its own token; returns its "Bearer ..." key. */
    static String other(String uid, String name) throws Exception {
        String key = StandIns.key(uid);
        // Only the back end knows about other users; nothing is stored on the phone for them.
        api().updateUser(key, request(name, "f", 0), 0).execute();
        return key;
    }

    static String idOf(String key) throws Exception {
        return api().getProfile(key, null).execute().body().getId().toString();
    }

    /** The signed-in user's coins as the back end holds them. */
    static int coins() throws Exception {
        // The back end holds coins as a string. A value that is not an int makes parseInt throw.
        return Integer.parseInt(api().getProfile(prefs().getString("api key", null), null).execute().body().getCoins());
    }

    private static UserUpdateRequest request(String name, String gender, int coins) {
        // Coins are sent as a string, matching how the back end returns them.
        return new UserUpdateRequest(gender, name, null, null, false, false, false, 1, String.valueOf(coins));
    }

    /** The chat screen with the partner, once the partner's profile has set up "send mail". */
    static MessageActivity chatWith(String partnerId) throws Exception {
        // targetName is set to the partner's id too, so tests cannot expect a real name from this
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("chatMode", true).putExtra("userId", partnerId).putExtra("targetName", partnerId);
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // The send-mail button uses the partner's profile, so tests must not tap it before the
        // profile has arrived.
        StandIns.waitFor(() -> chat.profileResponse != null);
        return chat;
    }

    static SendMailFragment openSendMail(MessageActivity chat) throws Exception {
        chat.sendMailButton.performClick();
        return shown(chat.getSupportFragmentManager(), SendMailFragment.class);
    }

    /** Waits until a fragment of the type is in the manager with its view made, and returns it. */
    static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) throws InterruptedException {
        // Also waits for the view, because tests read widgets that only exist once the view is
        // made.
        StandIns.waitFor(() -> find(manager, type) != null && find(manager, type).getView() != null);
        return find(manager, type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            // A sheet that is being dismissed is skipped, so a sheet closed by a purchase is not
            // returned again. Of several matches, the first one wins.
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isRemoving()) {
                return type.cast(fragment);
            }
        }
        // Null when none is shown yet; shown keeps waiting on it.
        return null;
    }
}
