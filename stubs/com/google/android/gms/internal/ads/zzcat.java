// Stand-in for the Mobile Ads logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcat {
    public static void zze(String message) {
        Log.d("Ads", message);
    }

    public static void zzk(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
