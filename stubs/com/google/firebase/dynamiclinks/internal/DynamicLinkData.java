// Stand-in for Firebase Dynamic Links' link data (DynamicLinkData: the deep link).
package com.google.firebase.dynamiclinks.internal;

public final class DynamicLinkData {
    /** The deep link. */
    public final String deepLink;

    public DynamicLinkData(String deepLink) {
        this.deepLink = deepLink;
    }
}
