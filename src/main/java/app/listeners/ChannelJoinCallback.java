/*
 * Agora RTM result callback for joining the friend chat's channel. On success it asks the joined
 * channel for its member list, which MembersListCallback receives; on failure it posts a
 * CallbackRunnable of kind 2 with the error to the UI thread.
 */
package app.listeners;

import app.tasks.CallbackRunnable;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class ChannelJoinCallback implements ResultCallback {
    public final FriendMessageActivity activity;

    public final void onSuccess(Object result) {
        activity.channel.getMembers(new MembersListCallback(activity));
    }

    public ChannelJoinCallback( FriendMessageActivity friendMessageActivity ) {
        this.activity = friendMessageActivity;
    }

    @Override
    public final void onFailure( ErrorInfo errorInfo) {
        activity.runOnUiThread(new CallbackRunnable(2, this, errorInfo));
    }
}
