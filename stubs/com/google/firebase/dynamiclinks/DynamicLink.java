// Stand-in for Firebase Dynamic Links' DynamicLink, here only the holder of its link builder (DynamicLink.Builder).
package com.google.firebase.dynamiclinks;

import android.os.Bundle;

import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;

public final class DynamicLink {
    private DynamicLink() {
    }

    public static final class Builder {
        /** The links service that shortens the built link. */
        public final FirebaseDynamicLinksImpl firebaseDynamicLinksImpl;
        /** Builder parameters: "apiKey", "domain", "domainUriPrefix", "dynamicLink", and "parameters" (= fdlParameters). */
        public final Bundle builderParameters = new Bundle();
        /** The link's query parameters ("link", "apn", "afl", ...). */
        public final Bundle fdlParameters = new Bundle();

        public Builder(FirebaseDynamicLinksImpl links) {
            this.firebaseDynamicLinksImpl = links;
            builderParameters.putString("apiKey", FirebaseDynamicLinksImpl.API_KEY);
            builderParameters.putBundle("parameters", fdlParameters);
        }
    }
}
