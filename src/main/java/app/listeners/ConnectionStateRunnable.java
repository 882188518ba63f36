package app.listeners;

import com.landevex.strangerchat.randomchat.MessageActivity;
import com.landevex.strangerchat.randomchat.R;

/**
 * Tells the random chat screen of an RTM connection state change on the UI thread: 4 (reconnecting)
 * shows a toast; 5 (aborted) shows a toast and closes the screen with result 1.
 */
public final class ConnectionStateRunnable implements Runnable {
    public final int state;
    public final int kind;
    public final MessageActivity.RtmClientListenerImpl listener;

    public ConnectionStateRunnable(int state, int kind, MessageActivity.RtmClientListenerImpl listener) {
        this.state = state;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        MessageActivity activity = listener.activity;
        // Any other state is ignored.
        if (state == 4) {
            activity.showToast(activity.getString(R.string.reconnecting));
        } else if (state == 5) {
            activity.showToast(activity.getString(R.string.account_offline));
            // Result 1 goes to the screen that started this one, set before it closes.
            activity.setResult(1);
            activity.finish();
        }
    }
}
