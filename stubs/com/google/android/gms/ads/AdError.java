// Stand-in for the Mobile Ads show error (AdError), holding its message (the SDK's getMessage()).
package com.google.android.gms.ads;

public final class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
