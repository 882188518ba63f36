// Stand-in for the Mobile Ads load error (LoadAdError); b is its message.
package com.google.android.gms.ads;

public final class LoadAdError {
    public final String b;

    public LoadAdError(String message) {
        this.b = message;
    }
}
