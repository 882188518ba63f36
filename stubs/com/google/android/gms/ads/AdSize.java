// Stand-in for the Mobile Ads banner size (AdSize), in dp.
package com.google.android.gms.ads;

public final class AdSize {
    final int width;
    final int height;
    public boolean adaptive;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
