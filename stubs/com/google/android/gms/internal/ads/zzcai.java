// Stand-in for the Mobile Ads background executors used by the inline start-up.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class zzcai {
    public static final Executor zza = command -> new Thread(command, "ads-init").start();
    public static final Executor zzb = zza;
}
