/*
 * Receives the shortened referral link. On success it stores the share text, app name and link as
 * the referral message and shows the bare link. On failure it shows the exception's text in a
 * toast.
 */
package app.listeners;

import android.net.Uri;
import android.widget.Toast;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.ReferActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public final class ShareLinkListener implements OnCompleteListener<ShortDynamicLink> {
    public final ReferActivity activity;

    public ShareLinkListener(ReferActivity referActivity) {
        this.activity = referActivity;
    }

    @Override
    public void onComplete(Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
            Uri shortLink = task.getResult().getShortLink();
            task.getResult().getPreviewLink();
            // The three parts are joined by single spaces in this order: share_text, app_name,
            // then the short URL.
            this.activity.referralLink = activity.getString(R.string.share_text) + " " + activity.getString(R.string.app_name) + " " + shortLink.toString();
            this.activity.linkText.setText(shortLink.toString());
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), String.valueOf(task.getException()), Toast.LENGTH_LONG).show();
    }
}
