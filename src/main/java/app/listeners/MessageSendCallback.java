/*
 * Handles the result of sending a channel message; success does nothing. The failure's error code
 * goes to ResultRunnable with kind 2 on the UI thread, which shows a toast only for codes 1 and 2.
 */
package app.listeners;

import com.landevex.strangerchat.randomchat.MessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class MessageSendCallback implements ResultCallback<Void> {
    public final MessageActivity activity;

    public MessageSendCallback(MessageActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(Void result) {
    }

    public void onFailure(ErrorInfo errorInfo) {
        int errorCode = errorInfo.getErrorCode();
        this.activity.runOnUiThread(new ResultRunnable(errorCode, 2, this));
    }
}
