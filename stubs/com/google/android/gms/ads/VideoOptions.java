// Stand-in for the Mobile Ads video options (VideoOptions).
package com.google.android.gms.ads;

public final class VideoOptions {
}
