// Stand-in for the Mobile Ads show error (AdError); b is its message.
package com.google.android.gms.ads;

public final class AdError {
    public final String b;

    public AdError(String message) {
        this.b = message;
    }
}
