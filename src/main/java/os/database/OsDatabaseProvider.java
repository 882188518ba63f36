/*
 * Lazily builds a single OSDatabase from a new OutcomeTableProvider and the application's context,
 * and returns that same instance on every getOs call. Creation uses double-checked locking on a
 * private lock object, so concurrent first callers build it once.
 */
package os.database;

import com.onesignal.core.internal.application.IApplicationService;
import com.onesignal.core.internal.database.IDatabase;
import com.onesignal.core.internal.database.IDatabaseProvider;
import com.onesignal.session.internal.outcomes.impl.OutcomeTableProvider;

import kotlin.jvm.internal.Intrinsics;

public final class OsDatabaseProvider implements IDatabaseProvider {
    /**
     * Volatile so that a thread taking the unlocked fast path sees a fully constructed database.
     */
    private volatile OSDatabase osDatabase;
    private final IApplicationService _application;
    private final Object lock = new Object();

    public OsDatabaseProvider(IApplicationService _application) {
        this._application = _application;
    }

    @Override
    public IDatabase getOs() {

        if (osDatabase == null) {
            synchronized (lock) {
                if (osDatabase == null) {

                    OutcomeTableProvider outcomeTableProvider = new OutcomeTableProvider();
                    osDatabase = new OSDatabase(outcomeTableProvider, _application.getAppContext(), 0, 4, null);
                }
            }
        }

        // Read once into a local so that the value checked for null is the value returned.
        OSDatabase osDatabase = this.osDatabase;
        Intrinsics.checkNotNull(osDatabase);
        return osDatabase;
    }
}
