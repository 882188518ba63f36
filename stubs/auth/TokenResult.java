// Stand-in for Firebase Auth's ID-token result (GetTokenResult).
package auth;

public final class TokenResult {
    public final String token;
    /** Expiry, in seconds since the epoch. */
    public final long expirationTimestamp;

    public TokenResult(String token, long expirationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
    }
}
