/*
 * UI-thread task posted by SendMessageCallback when a friend chat channel send fails. It shows the
 * send-failed toast only for error codes 1 and 2 and ignores every other code.
 */
package app.listeners;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;
import com.landevex.strangerchat.randomchat.R;

public final class SendFailureToastRunnable implements Runnable {
    public final SendMessageCallback owner;
    public final int errorCode;

    public SendFailureToastRunnable( SendMessageCallback sendMessageCallback, int errorCode ) {
        this.owner = sendMessageCallback;
        this.errorCode = errorCode;
    }

    public final void run() {
        if ( errorCode == 1 || errorCode == 2  ) {
            owner.activity.showToast(owner.activity.getString(R.string.send_msg_failed));
        }
    }
}
