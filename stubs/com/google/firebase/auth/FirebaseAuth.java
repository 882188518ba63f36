// Stand-in for Firebase Authentication (anonymous sign-in, current user, ID tokens), in-memory per JVM.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    /** The app this instance belongs to. */
    public FirebaseApp app = FirebaseApp.getInstance();
    /** The sign-in back end. */
    public final Backend backend = new Backend();
    /** The signed-in user, or null. */
    public FirebaseUser currentUser;
    /** The tenant id (none). */
    public String tenantId;
    private final Map<String, GetTokenResult> tokens = new HashMap<>();

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Ignores the app and always returns the one instance, unlike Firebase, which keeps one per
     * app.
     */
    public static FirebaseAuth getInstance(FirebaseApp app) {
        return getInstance();
    }

    /** Forgets the signed-in user and every token, as a fresh install. */
    public static synchronized void reset() {
        instance = null;
    }

    /** The user's ID token: the cached one unless forced or expired, else a newly issued one. */
    public synchronized Task<GetTokenResult> getIdToken(FirebaseUser user, boolean forceRefresh) {
        if (user == null) {
            return Tasks.forException(new FirebaseException("No user is signed in."));
        }
        long now = System.currentTimeMillis() / 1000;
        GetTokenResult token = tokens.get(user.getUid());
        if (forceRefresh || token == null || token.expirationTimestamp <= now) {
            token = new GetTokenResult(issueToken(user.getUid(), now), now + 3600);
            tokens.put(user.getUid(), token);
        }
        return Tasks.forResult(token);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** An unsigned JWT whose payload carries the uid as "sub" and "user_id". */
    private static String issueToken(String uid, long now) {
        String header = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
        String payload = "{\"sub\":\"" + uid + "\",\"user_id\":\"" + uid + "\",\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}";
        return base64Url(header) + "." + base64Url(payload) + ".";
    }

    private static String base64Url(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The sign-in calls. */
    public static final class Backend {
        private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        private final SecureRandom random = new SecureRandom();

        /** Anonymous sign-in: a new user with a generated uid, handed to the callback before the result. */
        public Task signInAnonymously(FirebaseApp app, SignInResultCallback callback, String tenantId) {
            StringBuilder uid = new StringBuilder();
            for (int n = 0; n < 28; n++) {
                uid.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
            }
            DefaultFirebaseUser user = new DefaultFirebaseUser(uid.toString(), app);
            callback.onSignedIn(user);
            return Tasks.forResult(new AuthResult(user));
        }
    }
}
