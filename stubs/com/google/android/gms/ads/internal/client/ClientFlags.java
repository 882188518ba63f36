// Stand-in for the Mobile Ads client flag reader used by the inline start-up.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.zzbdz;

public final class ClientFlags {
    public static final ClientFlags instance = new ClientFlags();

    public final FlagReader flagReader = new FlagReader();

    public static final class FlagReader {
        public Object zzb(zzbdz flag) {
            return flag.zze();
        }
    }
}
