// Stand-in for the push SDK's (OneSignal) database interface.
package com.onesignal.core.internal.database;

public interface IDatabase {
}
