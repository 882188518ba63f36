/*
 * Failure handler in the friend chat image flow. Any exception, whatever its cause, only shows a
 * short fixed toast, and the error itself is discarded.
 */
package app.listeners;

import android.widget.Toast;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;
import com.google.android.gms.tasks.OnFailureListener;

public final class ImageSendFailureListener implements OnFailureListener {
    public final FriendMessageActivity activity;

    public ImageSendFailureListener( FriendMessageActivity friendMessageActivity ) {
        this.activity = friendMessageActivity;
    }

    public final void onFailure(Exception e) {
        Toast.makeText(activity, "Oops can't send image right now!", Toast.LENGTH_SHORT).show();
    }
}
