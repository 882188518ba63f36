// Stand-in for the OneSignal log level (LogLevel).
package jc;

public enum b_2 {
    VERBOSE
}
