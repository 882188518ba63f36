// Stand-in for Firebase Dynamic Links' pending link data (PendingDynamicLinkData).
package com.google.firebase.dynamiclinks;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public final class PendingDynamicLinkData {
    public final DynamicLinkData dynamicLinkData;

    public PendingDynamicLinkData(DynamicLinkData data) {
        this.dynamicLinkData = data;
    }
}
