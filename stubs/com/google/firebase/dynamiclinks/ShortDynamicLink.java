// Stand-in for Firebase Dynamic Links' short link result (ShortDynamicLink).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Has no getWarnings(), unlike Firebase's ShortDynamicLink interface.
 */
public final class ShortDynamicLink {
    private final Uri shortLink;
    private final Uri previewLink;

    public ShortDynamicLink(Uri shortLink, Uri previewLink) {
        this.shortLink = shortLink;
        this.previewLink = previewLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }

    public Uri getPreviewLink() {
        return previewLink;
    }
}
