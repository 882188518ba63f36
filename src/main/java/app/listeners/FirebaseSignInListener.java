/*
 * Completion handler for the splash screen's Firebase sign-in task. When the task succeeds and
 * FirebaseAuth reports a current user, it requests that user's ID token and passes the result to
 * TokenSuccessListener or TokenFailureListener. In every other case it shows an error toast and
 * goes no further.
 */
package app.listeners;

import android.widget.Toast;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public final class FirebaseSignInListener implements OnCompleteListener<Object> {
    public final SplashActivity activity;

    public FirebaseSignInListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public final void onComplete(Task<Object> task) {
        // An unsuccessful sign-in, such as on a network error, and the missing-user case each show
        // a toast.
        if (task.isSuccessful()) {
            FirebaseUser currentUser = FirebaseAuth.getInstance().currentUser;
            if (currentUser != null) {
                SplashActivity splashActivity = activity;
                // Passing false asks for the cached token if it is still valid rather than forcing
                // a refresh; getApp() ties the FirebaseAuth instance to the same Firebase app as
                // the user.
                FirebaseAuth.getInstance(currentUser.getApp()).getIdToken(currentUser, false).addOnSuccessListener(new TokenSuccessListener(splashActivity)).addOnFailureListener(new TokenFailureListener(splashActivity));

            } else {
                Toast.makeText(activity.activityInstance, activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.activityInstance, activity.getResources().getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
        }
    }
}
