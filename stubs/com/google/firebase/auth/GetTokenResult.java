// Stand-in for Firebase Auth's ID-token result (GetTokenResult).
package com.google.firebase.auth;

public final class GetTokenResult {
    public final String token;
    /** Expiry, in seconds since the epoch. */
    public final long expirationTimestamp;

    public GetTokenResult(String token, long expirationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
    }
}
