// Stand-in for the Mobile Ads client flag reader used by the inline start-up.
package v5;

import com.google.android.gms.internal.ads.zzbdz;

public final class s_2 {
    public static final s_2 d = new s_2();

    public final FlagReader c = new FlagReader();

    public static final class FlagReader {
        public Object zzb(zzbdz flag) {
            return flag.zze();
        }
    }
}
