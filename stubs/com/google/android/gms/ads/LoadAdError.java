// Stand-in for the Mobile Ads load error (LoadAdError), holding its message (the SDK's getMessage()).
package com.google.android.gms.ads;

public final class LoadAdError {
    public final String message;

    public LoadAdError(String message) {
        this.message = message;
    }
}
