// Stand-in for the OneSignal SDK entry point: init, log level and the current user.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import com.onesignal.debug.LogLevel;

import session.SessionManager;

public final class OneSignal {
    private static OneSignal instance;

    private final Debug debug = new Debug();

    public static synchronized OneSignal getInstance() {
        if (instance == null) {
            instance = new OneSignal();
        }
        return instance;
    }

    public static SessionManager getUser() {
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
        if (debug.logLevel == LogLevel.VERBOSE) {
            Log.v("OneSignal", "initWithContext appId=" + appId);
        }
    }

    public static final class Debug {
        private LogLevel logLevel;

        public void setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
        }
    }
}
