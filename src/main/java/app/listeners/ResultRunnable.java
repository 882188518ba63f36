/*
 * Runs on the UI thread and turns an RTM error code into user feedback. kind selects how target is
 * cast and which codes matter: 0 for FriendMessageCallback, 1 for
 * FriendMessageActivity.RtmClientCallback, and any other value for MessageSendCallback.
 */
package app.listeners;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;
import com.landevex.strangerchat.randomchat.MessageActivity;
import com.landevex.strangerchat.randomchat.R;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int errorCode;

    public ResultRunnable(int errorCode, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.errorCode = errorCode;
    }

    public void run() {
        switch (kind) {
            case 0:
                FriendMessageActivity activity = ((FriendMessageCallback)target).activity;

                int messageId = R.string.send_msg_failed;

                // Codes 1 and 2 keep send_msg_failed, code 3 selects peer_offline and code 4
                // selects message_cached. Every other code returns without a toast. For example,
                // code 3 toasts the peer_offline text.
                if (errorCode != 1 && errorCode != 2) {
                    if (errorCode != 3) {
                        if (errorCode != 4) {
                            return;
                        }

                        messageId = R.string.message_cached;
                    } else {
                        messageId = R.string.peer_offline;
                    }
                }

                String statusMessage = activity.getString(messageId);
                activity.showToast(statusMessage);
                return;

            case 1:
                FriendMessageActivity callbackActivity = ((FriendMessageActivity.RtmClientCallback) target).activity;

                // Code 4 only shows the reconnecting text. Code 5 shows account_offline, sets
                // result 1 and closes the screen. Any other code does nothing.
                if (errorCode != 4) {
                    if (errorCode == 5) {
                        String offlineMessage = callbackActivity.getString(R.string.account_offline);
                        callbackActivity.showToast(offlineMessage);
                        callbackActivity.setResult(1);
                        callbackActivity.finish();
                    }
                } else {
                    String reconnectMessage = callbackActivity.getString(R.string.reconnecting);
                    callbackActivity.showToast(reconnectMessage);
                }
                return;

            default:
                MessageSendCallback messageSendCallback = (MessageSendCallback) target;

                // For channel sends, only codes 1 and 2 produce a toast.
                if (errorCode == 1 || errorCode == 2) {
                    MessageActivity messageActivity = messageSendCallback.activity;
                    String errorMessage = messageActivity.getString(R.string.send_msg_failed);
                    messageActivity.showToast(errorMessage);
                }
                return;
        }
    }
}
