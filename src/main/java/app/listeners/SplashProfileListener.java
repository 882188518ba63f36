/*
 * Completion handler for the splash screen's ID token request. A valid token is stored as "Bearer
 * " plus the token under the "api key" session key. If a user is cached, it then fetches that
 * user's profile, saves it, copies name, gender, coins and image into the cached user, and opens
 * MainActivity. A failed token request shows an unable-to-connect toast.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.common.Utils;

import com.landevex.strangerchat.randomchat.MainActivity;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.SplashActivity;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

public final class SplashProfileListener implements OnCompleteListener<GetTokenResult> {
    public final SplashActivity activity;

    public SplashProfileListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public final void onComplete(Task<GetTokenResult> task) {
        if (task.isSuccessful()) {
            // Later API calls in these listeners read this value back as their authorization
            // argument, so it must be stored before getProfile below.
            activity.sessionHelper.putString("api key", "Bearer " + task.getResult().token);

            // With no cached user, no profile is fetched and the splash stays as it is.
            if (activity.userResponse != null) {
                activity.apiService.getProfile(activity.sessionHelper.getString("api key", null), activity.userResponse.getId().toString()).enqueue(new retrofit2.Callback<ProfileResponse>() {
                    // A network failure shows the same toast as a token failure; the splash
                    // stays without navigating.
                    public final void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
                        t.getMessage();
                        Toast.makeText(activity.activityInstance, activity.getResources().getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
                    }

                    public final void onResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response) {
                        // A response that arrives after the activity instance is cleared is
                        // ignored.
                        if (activity.activityInstance != null) {
                            if (response.isSuccessful()) {
                                ProfileResponse body = response.body();
                                // The profile is persisted through Utils.saveUser before the
                                // in-memory user is updated and the screen changes.
                                Utils.saveUser(activity.sessionHelper, body);
                                activity.userResponse.setGender(body.getGender());
                                activity.userResponse.setName(body.getName());
                                activity.userResponse.setCoins(body.getCoins());
                                activity.userResponse.setImage(body.getImage());


                                activity.startActivity(new Intent(activity, MainActivity.class));
                                // finish removes the splash screen, so Back from MainActivity does
                                // not return to it.
                                activity.finish();
                            } else {

                                // A non-success response, such as an expired token, restarts the
                                // sign-in, which ends with Continue shown and asks for no profile
                                // again.
                                SplashActivity.refreshAuthToken(activity);
                            }
                        }
                    }
                });
            }
        } else {
            Toast.makeText(activity.activityInstance, activity.getResources().getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
        }
    }
}
