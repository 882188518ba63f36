// Stand-in for Firebase Dynamic Links' short link result (ShortDynamicLink).
package links;

import android.net.Uri;

public final class ShortLink {
    private final Uri shortLink;
    private final Uri previewLink;

    public ShortLink(Uri shortLink, Uri previewLink) {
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
