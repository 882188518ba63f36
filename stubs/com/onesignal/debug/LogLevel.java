// Stand-in for the OneSignal log level (LogLevel).
package com.onesignal.debug;

public enum LogLevel {
    /**
     * Only VERBOSE here, unlike the SDK's fuller list of levels.
     */
    VERBOSE
}
