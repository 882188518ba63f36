// Stand-in for the push SDK's (OneSignal) application service interface.
package com.onesignal.core.internal.application;

import android.content.Context;

public interface IApplicationService {
    Context getAppContext();
}
