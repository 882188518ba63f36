// Stand-in for Firebase Dynamic Links' service (FirebaseDynamicLinksImpl: link checks and shortening), in-memory per JVM.
package com.google.firebase.dynamiclinks.internal;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseDynamicLinksImpl {
    /** The key the builder carries; the in-memory service needs none. */
    public static final String API_KEY = "stand-in";
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Map<String, Uri> shortLinks = new HashMap<>();

    /** The shortening call. */
    public final Api googleApi = new Api();

    /** Checks that the builder parameters name a link domain or a ready link. */
    public static void verifyDomainUriPrefix(Bundle builderParameters) {
        if (TextUtils.isEmpty(builderParameters.getString("domain"))
                && TextUtils.isEmpty(builderParameters.getString("domainUriPrefix"))
                && builderParameters.getParcelable("dynamicLink") == null) {
            throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
        }
    }

    /** The long link a short link made here stands for, or null. */
    public static synchronized Uri resolve(Uri shortLink) {
        return shortLinks.get(shortLink.buildUpon().clearQuery().build().toString());
    }

    /** Forgets every short link. */
    public static synchronized void reset() {
        shortLinks.clear();
    }

    /** A request to shorten the builder's "dynamicLink". */
    public static final class CreateShortDynamicLinkImpl {
        final Bundle parameters;

        public CreateShortDynamicLinkImpl(Bundle builderParameters) {
            this.parameters = builderParameters;
        }
    }

    public static final class Api {
        /** Shortens the long link: its host plus 8 characters derived from it; the preview link adds "d=1". */
        public Task<ShortDynamicLink> doWrite(CreateShortDynamicLinkImpl call) {
            Uri longLink = call.parameters.getParcelable("dynamicLink");
            if (longLink == null) {
                return Tasks.forException(new FirebaseException("No dynamic link to shorten."));
            }
            Uri shortLink = new Uri.Builder().scheme(longLink.getScheme()).authority(longLink.getAuthority())
                    .path(code(longLink.toString())).build();
            synchronized (FirebaseDynamicLinksImpl.class) {
                shortLinks.put(shortLink.toString(), longLink);
            }
            return Tasks.forResult(new ShortDynamicLink(shortLink, shortLink.buildUpon().appendQueryParameter("d", "1").build()));
        }

        private static String code(String link) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(link.getBytes(StandardCharsets.UTF_8));
                StringBuilder code = new StringBuilder();
                for (int n = 0; n < 8; n++) {
                    code.append(ALPHABET.charAt((digest[n] & 0xff) % ALPHABET.length()));
                }
                return code.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
