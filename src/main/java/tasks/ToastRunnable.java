package tasks;

import android.widget.Toast;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;

/**
 * Shows a short toast from the friend chat screen; posted to the UI thread.
 */
public final class ToastRunnable implements Runnable {
    public final int kind;
    public final FriendMessageActivity activity;
    public final String text;

    public ToastRunnable(int kind, FriendMessageActivity activity, String text) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // Toast.makeText needs a Looper thread, so post this to the UI thread; the activity is
        // held until this runs.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
