// Stand-in for the push SDK's (OneSignal) database provider interface.
package com.onesignal.core.internal.database;

public interface IDatabaseProvider {
    IDatabase getOs();
}
