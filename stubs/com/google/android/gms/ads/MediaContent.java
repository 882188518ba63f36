// Stand-in for the Mobile Ads media content (MediaContent).
package com.google.android.gms.ads;

public interface MediaContent {
}
