// Stand-in for the OneSignal SDK entry point: init, log level and the current user.
package nb;

import android.content.Context;
import android.util.Log;

import session.SessionManager;

public final class b_2 {
    private static b_2 instance;

    private final Debug debug = new Debug();

    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public static SessionManager c() {
        return SessionManager.getInstance();
    }

    public static synchronized void reset() {
        instance = null;
    }

    public Debug getDebug() {
        return debug;
    }

    /** No push service here: init only reports the app id at the verbose level. */
    public void initWithContext(Context context, String appId) {
        if (debug.logLevel == jc.b_2.VERBOSE) {
            Log.v("OneSignal", "initWithContext appId=" + appId);
        }
    }

    public static final class Debug {
        private jc.b_2 logLevel;

        public void setLogLevel(jc.b_2 logLevel) {
            this.logLevel = logLevel;
        }
    }
}
