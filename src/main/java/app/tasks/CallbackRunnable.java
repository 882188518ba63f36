package app.tasks;

import app.listeners.ChannelJoinCallback;

import com.landevex.strangerchat.randomchat.R;

import io.agora.rtm.ErrorInfo;

/**
 * The friend chat could not join its channel: a toast says so and the screen closes.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final ChannelJoinCallback callback;
    public final ErrorInfo errorInfo;

    public CallbackRunnable(int kind, ChannelJoinCallback callback, ErrorInfo errorInfo) {
        this.kind = kind;
        this.callback = callback;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        // The activity is reached through the join callback that posted this runnable.
        callback.activity.showToast(callback.activity.getString(R.string.join_channel_failed));
        // The friend chat closes, since it cannot go on without its channel.
        callback.activity.finish();
    }
}
