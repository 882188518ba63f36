package app.listeners;

import com.landevex.strangerchat.randomchat.MessageActivity;
import com.landevex.strangerchat.randomchat.R;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * Result of a peer message sent from the chat screen: a failure shows why on the UI thread
 * (1, 2 send failed; 3 peer offline; 4 kept for the peer).
 */
public final class PeerMessageSendCallback implements ResultCallback<Void> {
    public final MessageActivity activity;

    public PeerMessageSendCallback(MessageActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(Void result) {
    }

    public void onFailure(ErrorInfo errorInfo) {
        // The code is read before posting, so the lambda only needs the int.
        int errorCode = errorInfo.getErrorCode();
        // Toasts are shown on the UI thread, since this result may arrive on another one.
        activity.runOnUiThread(() -> {
            // Any other code shows nothing.
            if (errorCode == 1 || errorCode == 2) {
                activity.showToast(activity.getString(R.string.send_msg_failed));
            } else if (errorCode == 3) {
                activity.showToast(activity.getString(R.string.peer_offline));
            } else if (errorCode == 4) {
                activity.showToast(activity.getString(R.string.message_cached));
            }
        });
    }
}
