package app.listeners;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.landevex.strangerchat.randomchat.SplashActivity;

import org.json.JSONObject;

public final class SplashCallback implements JSONObjectRequestListener {
    public final SplashActivity activity;

    public SplashCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    /** Stores the ad unit ids the remote config names, then leaves the splash. */
    @Override
    public void onResponse(JSONObject response) {
        for (String key : new String[]{"BANNER_ID", "INTRESTITIAL_ID", "OPEN_ADS_ID", "REWARDED_ID"}) {
            // A key missing from the response yields null and is skipped, so any id saved earlier
            // under that key stays.
            String id = response.optString(key, null);
            if (id != null) {
                activity.sessionHelper.putString(key, id);
            }
        }
        SplashActivity.routeToNextScreen(activity);
    }

    /** Without the config the ads stay off; the splash still moves on. */
    @Override
    public void onError(ANError error) {
        SplashActivity.routeToNextScreen(activity);
    }
}
