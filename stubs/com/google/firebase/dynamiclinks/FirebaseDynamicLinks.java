// Stand-in for Firebase Dynamic Links (FirebaseDynamicLinks).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;

public final class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();
    private final FirebaseDynamicLinksImpl links = new FirebaseDynamicLinksImpl();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    /** A new link builder. */
    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(links);
    }

    /** The deep link an intent was opened with: a short link made here resolves to its long link's "link". */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri longLink = FirebaseDynamicLinksImpl.resolve(data);
        String deepLink = (longLink != null ? longLink : data).getQueryParameter("link");
        return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(new DynamicLinkData(deepLink)));
    }
}
