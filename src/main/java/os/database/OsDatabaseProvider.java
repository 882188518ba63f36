package os.database;

import com.onesignal.session.internal.outcomes.impl.m_2;

import kotlin.jvm.internal.Intrinsics;

import sb.f_2;

import os.database.c_2;

public final class OsDatabaseProvider implements vb.c_2 {
    private volatile c_2 osDatabase;
    private final f_2 _application;
    private final Object lock = new Object();

    public OsDatabaseProvider(f_2 _application) {
        this._application = _application;
    }

    @Override
    public vb.b_2 getOs() {

        // Lazy creation; the second null check inside the lock stops two threads from both
        // building the database.
        if (osDatabase == null) {
            synchronized (lock) {
                if (osDatabase == null) {

                    com.onesignal.session.internal.outcomes.impl.m_2 deviceService = new m_2();
                    osDatabase = new c_2(deviceService, _application.getAppContext(), 0, 4, null);
                }
            }
        }

        // Read into a local so the null check and the return see the same reference.
        c_2 osDatabase = this.osDatabase;
        Intrinsics.checkNotNull(osDatabase);
        return osDatabase;
    }
}
