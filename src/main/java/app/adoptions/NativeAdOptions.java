/*
 * Immutable set of native ad settings. The values are filled in through the mutable public fields
 * of NativeAdOptionsBuilder and copied into final fields when build is called.
 */
package app.adoptions;

import com.google.android.gms.ads.VideoOptions;

@Deprecated
public  final class NativeAdOptions {

    public final boolean returnUrlsForImageAssets;
    public final int imageOrientation;
    public final int adChoicesPlacement;
    public final boolean requestMultipleImages;
    public final int mediaAspectRatio;
    public final VideoOptions videoOptions;

    public final boolean requestCustomMuteThisAd;

    /**
     * Each builder field is copied here, so changing the builder afterwards leaves this instance
     * unchanged.
     */
    public NativeAdOptions(NativeAdOptions.NativeAdOptionsBuilder builder) {
        this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        this.imageOrientation = builder.imageOrientation;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.requestMultipleImages = builder.requestMultipleImages;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.videoOptions = builder.videoOptions;
        this.requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
    }

    public static final class NativeAdOptionsBuilder {

        /**
         * An untouched builder gives three false flags, image orientation -1, ad choices placement
         * 0, media aspect ratio 1 and null video options.
         */
        public boolean returnUrlsForImageAssets = false;
        public int imageOrientation = -1;
        public int adChoicesPlacement = 0;
        public boolean requestMultipleImages = false;
        public int mediaAspectRatio = 1;
        public VideoOptions videoOptions;
        public boolean requestCustomMuteThisAd = false;

        /**
         * Each call returns a new instance, so one builder can produce several option sets.
         */
        public final NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
