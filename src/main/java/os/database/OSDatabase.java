/*
 * Opens the SQLite file named by DATABASE_NAME through SQLiteOpenHelper, which calls onCreate or
 * onUpgrade when the file's version differs from the one passed in; both are left empty here.
 */
package os.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.onesignal.core.internal.database.IDatabase;
import com.onesignal.session.internal.outcomes.impl.OutcomeTableProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The push SDK's database file; bit 4 of the mask selects the current version.
 */
public class OSDatabase extends SQLiteOpenHelper implements IDatabase {
    public static final String DATABASE_NAME = "OneSignal.db";
    public static final int DATABASE_VERSION = 9;

    public OSDatabase(OutcomeTableProvider outcomeTableProvider, Context context, int version, int mask, DefaultConstructorMarker marker) {
        // Picks the version by mask: mask 4 or 5 gives DATABASE_VERSION 9 whatever version is,
        // while mask 0 with version 3 gives 3.
        super(context, DATABASE_NAME, null, (mask & 4) != 0 ? DATABASE_VERSION : version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
