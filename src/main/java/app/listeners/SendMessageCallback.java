/*
 * Agora RTM result callback for a friend chat channel send. Success needs no action, and a failure
 * passes its error code to SendFailureToastRunnable on the UI thread, which decides whether to
 * show a toast.
 */
package app.listeners;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class SendMessageCallback implements ResultCallback {
    public final FriendMessageActivity activity;

    public SendMessageCallback( FriendMessageActivity friendMessageActivity) {
        this.activity = friendMessageActivity;
    }

    public final void onSuccess(Object result) {
    }

    @Override
    public final void onFailure( ErrorInfo errorInfo ) {
        activity.runOnUiThread(new SendFailureToastRunnable(this,  errorInfo.getErrorCode() ));
    }
}
