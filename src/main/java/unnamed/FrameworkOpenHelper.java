/*
 * Opens a database through an anonymous SQLiteOpenHelper whose create, upgrade and open hooks
 * forward to the configuration's OpenHelperCallback, each with the database wrapped as a
 * FrameworkDatabase. wrap caches one wrapper and reuses it while the platform hands back the same
 * SQLiteDatabase, so the hooks and getConnection share one instance.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/** DatabaseHandle over the platform SQLiteOpenHelper; its hooks go to the OpenHelperCallback. */
public final class FrameworkOpenHelper implements DatabaseHandle {
    private final SQLiteOpenHelper helper;
    private FrameworkDatabase connection;

    public FrameworkOpenHelper(Configuration configuration) {
        final OpenHelperCallback callback = configuration.callback;
        String name = configuration.name;
        // A null name means an in-memory database, so it stays null. Otherwise the flag moves the
        // file into the no-backup files folder, given as an absolute path.
        if (name != null && configuration.useNoBackupDirectory) {
            name = new File(configuration.context.getNoBackupFilesDir(), name).getAbsolutePath();
        }
        helper = new SQLiteOpenHelper(configuration.context, name, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only the wrapped database is passed on, not the old and new version numbers.
                callback.onUpgrade(wrap(db));
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    synchronized FrameworkDatabase wrap(SQLiteDatabase db) {
        // Synchronized so that concurrent callers cannot build two wrappers for the same database.
        if (connection == null || connection.db != db) {
            connection = new FrameworkDatabase(db);
        }
        return connection;
    }

    @Override
    public String getDatabaseName() {
        return helper.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportDatabase getConnection() {
        return wrap(helper.getWritableDatabase());
    }

    @Override
    public void close() {
        helper.close();
    }
}
