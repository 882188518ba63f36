package helpers;

import android.view.View;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;

/**
 * A member left the friend chat's channel: the chat gives way to the chat-ended view.
 */
public final class MemberLeftRunnable implements Runnable {
    public final FriendMessageActivity.RtmChannelCallback callback;
    public final int kind;

    public MemberLeftRunnable(FriendMessageActivity.RtmChannelCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // GONE frees the chat's space for the end view; both calls touch views, so run this on the
        // UI thread.
        callback.activity.chatView.setVisibility(View.GONE);
        callback.activity.chatEndView.setVisibility(View.VISIBLE);
    }
}
