package app.listeners;

import com.landevex.strangerchat.randomchat.MessageActivity;
import com.landevex.strangerchat.randomchat.R;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * Result of joining the random chat's channel: a failure shows a toast and closes the screen.
 */
public final class MessageChannelJoinCallback implements ResultCallback<Void> {
    public final MessageActivity activity;

    public MessageChannelJoinCallback(MessageActivity activity) {
        this.activity = activity;
    }

    /**
     * On success the screen simply stays open.
     */
    public void onSuccess(Void result) {
    }

    public void onFailure(ErrorInfo errorInfo) {
        // The toast and finish are posted to the UI thread because both touch the screen.
        activity.runOnUiThread(() -> {
            activity.showToast(activity.getString(R.string.join_channel_failed));
            activity.finish();
        });
    }
}
