/*
 * Callback for the member query that the friend chat makes after joining a channel. The member
 * list is handed to a UiTaskRunnable of kind 2 on the UI thread, and a failed query is ignored.
 */
package app.listeners;

import app.ui.UiTaskRunnable;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.util.List;

public final class MembersListCallback implements ResultCallback {
    public final FriendMessageActivity activity;

    public final void onSuccess(Object result) {
        activity.runOnUiThread(new UiTaskRunnable(2, this, (List) result));
    }

    public MembersListCallback( FriendMessageActivity friendMessageActivity ) {
        this.activity = friendMessageActivity;
    }

    @Override
    public final void onFailure( ErrorInfo errorInfo) {
    }
}
