/*
 * Handles a failed peer-message send from the RTM client; success is ignored. The failure's error
 * code goes to ResultRunnable with kind 0, run on the activity's UI thread so it can show a toast.
 */
package app.listeners;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class FriendMessageCallback implements ResultCallback {
    public final FriendMessageActivity activity;

    public FriendMessageCallback(FriendMessageActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(Object result) {}

    public void onFailure(ErrorInfo errorInfo) {
        int errorCode = errorInfo.getErrorCode();
        this.activity.runOnUiThread(new ResultRunnable(errorCode, 0, this));
    }
}
