package os.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.onesignal.core.internal.database.IDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import operation.OperationResult;
import operation.OperationStatus;
import trigger.TriggerModelFactory;
import trigger.TriggerModelStore;
import trigger.TriggerModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushPiecesTest {
    @Test
    public void providerBuildsOneDatabaseForAllCallersAndThreads() throws Exception {
        OsDatabaseProvider provider = new OsDatabaseProvider(RuntimeEnvironment::getApplication);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        Callable<IDatabase> getOs = provider::getOs;
        // Four concurrent first calls race, and invokeAll returns only when all of them are done.
        List<Future<IDatabase>> results = pool.invokeAll(List.of(getOs, getOs, getOs, getOs));
        pool.shutdown();
        // A later call must still give that one instance.
        IDatabase db = provider.getOs();
        for (Future<IDatabase> result : results) {
            assertSame(db, result.get());
        }
        // The cast relies on the provided database being an SQLiteOpenHelper.
        SQLiteOpenHelper helper = (SQLiteOpenHelper) db;
        assertEquals("OneSignal.db", helper.getDatabaseName());
        // Opening the file creates it at the current schema, so its version equals
        // DATABASE_VERSION.
        assertEquals(OSDatabase.DATABASE_VERSION, helper.getReadableDatabase().getVersion());
    }

    @Test
    public void triggerStoreMakesANewModelEachTime() throws Exception {
        TriggerModelStore store = new TriggerModelStore();
        TriggerModel first = store.create();
        assertNotSame(first, store.create());
        // Arity 0 means the factory takes no arguments.
        assertEquals(0, TriggerModelFactory.INSTANCE.getArity());
    }

    @Test
    public void operationResultDefaultsLeaveMaskedArgumentsNull() {
        // The int masks arguments by bit: 6 (binary 110) masks the second and third, which then
        // read null; 4 (100) masks only the third, so the map stays.
        OperationResult defaults = new OperationResult(OperationStatus.SUCCESS, Map.of("a", "b"), List.of(), 6, null);
        assertSame(OperationStatus.SUCCESS, defaults.getResult());
        assertNull(defaults.getIdTranslations());
        assertNull(defaults.getOperations());
        assertEquals(Map.of("a", "b"), new OperationResult(OperationStatus.FAIL_RETRY, Map.of("a", "b"), List.of(), 4, null).getIdTranslations());
    }
}
