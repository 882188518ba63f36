package events;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;

/**
 * A member joined the friend chat's channel: the typing line, which tells nothing yet, is cleared.
 */
public final class MemberJoinedRunnable implements Runnable {
    public final FriendMessageActivity.RtmChannelCallback callback;
    public final int kind;

    public MemberJoinedRunnable(FriendMessageActivity.RtmChannelCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Sets view text directly, so this has to run on the thread that owns the views.
        callback.activity.typingView.setText("");
    }
}
