/*
 * Click handler that makes a tapped view on the user profile screen act like the system Back key
 * by calling the activity's onBackPressed.
 */
package app.listeners;

import android.view.View;

import com.landevex.strangerchat.randomchat.ViewUserProfileActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final ViewUserProfileActivity activity;

    public BackPressClickListener( ViewUserProfileActivity viewUserProfileActivity) {
        activity = viewUserProfileActivity;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
