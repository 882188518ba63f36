/*
 * Logs each failed dynamic link lookup as a warning under the DYNAMICLINK tag, exception included.
 */
package com.landevex.strangerchat.randomchat;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class SplashActivityFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(Exception e) {
        Log.w("DYNAMICLINK", "getDynamicLink:onFailure", e);
    }
}
