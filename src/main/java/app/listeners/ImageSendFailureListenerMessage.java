/*
 * Random chat counterpart of the friend chat image failure handler. Any task failure shows a short
 * toast with text from string resources, and the exception is neither inspected nor logged.
 */
package app.listeners;

import android.widget.Toast;

import com.landevex.strangerchat.randomchat.MessageActivity;
import com.landevex.strangerchat.randomchat.R;
import com.google.android.gms.tasks.OnFailureListener;

public final class ImageSendFailureListenerMessage implements OnFailureListener {
    public final MessageActivity activity;

    public ImageSendFailureListenerMessage( MessageActivity messageActivity ) {
        this.activity = messageActivity;
    }

    public final void onFailure(Exception e) {
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.oops_can_t_send_image_right_now), Toast.LENGTH_SHORT).show();
    }
}
