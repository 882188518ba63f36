// Stand-in for the OneSignal user (OneSignal.getUser()): its external id, "" while none is logged in.
package session;

public final class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private static volatile String externalId = "";

    public static SessionManager getInstance() {
        return instance;
    }

    /** For tests: the external id a login would have set. */
    public static void setExternalId(String id) {
        externalId = id;
    }

    public static void reset() {
        externalId = "";
    }

    public String getExternalId() {
        return externalId;
    }
}
