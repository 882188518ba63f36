// Stand-in for the Mobile Ads anchored adaptive banner size (AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize).
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.BannerSize;

public final class zzcam {
    public static BannerSize zzc(Context context, int widthDp, int heightDp, int orientation) {
        return new BannerSize(widthDp, heightDp);
    }
}
