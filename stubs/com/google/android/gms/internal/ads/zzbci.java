// Stand-in for the Mobile Ads flag set loaded at start-up.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbci {
    public static final zzbdz zzkl = new zzbdz(Boolean.FALSE);

    /** Loads the flags for the app; the stand-in's flags keep their defaults. */
    public static void zza(Context context) {
    }
}
