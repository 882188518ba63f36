// Stand-in for the Mobile Ads start-up flags; a flag's value is its default (placeholder ads start on the calling thread).
package com.google.android.gms.internal.ads;

public final class zzbdz {
    public static final zzbdz zza = new zzbdz(Boolean.FALSE);
    public static final zzbdz zzb = new zzbdz(Boolean.FALSE);

    private final Object value;

    public zzbdz(Object value) {
        this.value = value;
    }

    public Object zze() {
        return value;
    }
}
