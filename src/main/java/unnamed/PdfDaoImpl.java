/*
 * Implements PdfDao directly over the Room connection. Reads turn each cursor row of pdf_table
 * into a PdfItem through one shared query helper. Writes run SQL statements and then call
 * notifyChanged for the table. The three observed lists are QueryLiveData objects: each registers
 * itself with the invalidation tracker while it has observers and posts a reloaded list from
 * PdfRoomDatabase.writeExecutor. A write that skipped notifyChanged would leave an observed list
 * unchanged until it next becomes active.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;

import java.util.ArrayList;
import java.util.List;

public final class PdfDaoImpl implements PdfDao {
    private static final String TABLE = "pdf_table";

    private final RoomDatabaseBase db;
    /**
     * Created once per DAO, so every call to getAllItems returns this same LiveData and all
     * callers share its observers.
     */
    private final LiveData<List<PdfItem>> allItems = new QueryLiveData("SELECT * FROM pdf_table");
    private final LiveData<List<PdfItem>> starredItems = new QueryLiveData("SELECT * FROM pdf_table WHERE _favorite = 1");
    /**
     * Rows whose _viewDated is 0 are left out, and the largest timestamp comes first.
     */
    private final LiveData<List<PdfItem>> recentItems = new QueryLiveData("SELECT * FROM pdf_table WHERE _viewDated > 0 ORDER BY _viewDated DESC");

    public PdfDaoImpl(RoomDatabaseBase db) {
        this.db = db;
    }

    @Override
    public LiveData<List<PdfItem>> getAllItems() {
        return allItems;
    }

    @Override
    public LiveData<List<PdfItem>> getStarredItems() {
        return starredItems;
    }

    @Override
    public LiveData<List<PdfItem>> getRecentItems() {
        return recentItems;
    }

    @Override
    public List<PdfItem> loadAll() {
        return query("SELECT * FROM pdf_table");
    }

    @Override
    public PdfItem findByPath(String path) {
        List<PdfItem> items = query("SELECT * FROM pdf_table WHERE _path = ? LIMIT 1", path);
        // LIMIT 1 gives at most one row, so an unknown path returns null instead of throwing.
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public void insert(PdfItem... items) {
        // All items are written in one transaction. If any statement throws, endTransaction runs
        // without setTransactionSuccessful, and the whole batch is rolled back.
        SupportDatabase connection = db.getConnection();
        connection.beginTransaction();
        try {
            for (PdfItem item : items) {
                // A null fileSize is stored as 0, and favorite as 1 or 0, which matches the
                // _favorite = 1 filter of starredItems.
                connection.executeWithArgs("INSERT OR REPLACE INTO `pdf_table` (`_path`,`_fileName`,`_lastModified`,`_fileSize`,`_favorite`,`_viewDated`) VALUES (?,?,?,?,?,?)",
                        new Object[]{item.pathName, item.fileName, item.lastModified, item.fileSize != null ? item.fileSize : 0L,
                                item.favorite ? 1 : 0, item.viewDated});
            }
            connection.setTransactionSuccessful();
        } finally {
            connection.endTransaction();
        }
        // Reached only when no statement threw, because an exception leaves through the finally
        // block before this line; observers reload after the commit.
        db.invalidationTracker.notifyChanged(TABLE);
    }

    @Override
    public void updateFavorite(String path, boolean favorite) {
        // A single statement, so no transaction is opened; a path with no matching row changes
        // nothing but still notifies.
        db.getConnection().executeWithArgs("UPDATE `pdf_table` SET `_favorite` = ? WHERE `_path` = ?", new Object[]{favorite ? 1 : 0, path});
        db.invalidationTracker.notifyChanged(TABLE);
    }

    @Override
    public void delete(PdfItem item) {
        // Only pathName is used; the item's other fields play no part in the match.
        db.getConnection().executeWithArgs("DELETE FROM `pdf_table` WHERE `_path` = ?", new Object[]{item.pathName});
        db.invalidationTracker.notifyChanged(TABLE);
    }

    /**
     * Shared by loadAll, findByPath and each QueryLiveData. It runs on the calling thread and
     * blocks it until every row is read; QueryLiveData calls it from the executor.
     */
    private List<PdfItem> query(String sql, Object... args) {
        List<PdfItem> items = new ArrayList<>();
        try (Cursor c = db.getConnection().queryFromBuilder(new SimpleQuery(sql, args))) {
            // Column indexes are looked up once, before the loop; a missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException.
            int path = c.getColumnIndexOrThrow("_path");
            int name = c.getColumnIndexOrThrow("_fileName");
            int modified = c.getColumnIndexOrThrow("_lastModified");
            int size = c.getColumnIndexOrThrow("_fileSize");
            int favorite = c.getColumnIndexOrThrow("_favorite");
            int viewed = c.getColumnIndexOrThrow("_viewDated");
            while (c.moveToNext()) {
                PdfItem item = new PdfItem();
                item.pathName = c.getString(path);
                item.fileName = c.isNull(name) ? null : c.getString(name);
                item.lastModified = c.getLong(modified);
                // fileSize is a boxed Long, but reading back always fills it, so a size stored as
                // 0 for null returns as 0, not null.
                item.fileSize = c.getLong(size);
                // Any non-zero integer counts as favourite.
                item.favorite = c.getInt(favorite) != 0;
                item.viewDated = c.getLong(viewed);
                items.add(item);
            }
        }
        return items;
    }

    /** A query result that reloads, on the database executor, while observed and after each write. */
    private final class QueryLiveData extends LiveData<List<PdfItem>> implements Runnable {
        private final String sql;

        QueryLiveData(String sql) {
            this.sql = sql;
        }

        @Override
        protected void onActive() {
            // Registering before the first run means a write that lands during the initial load
            // still triggers another reload.
            db.invalidationTracker.addObserver(TABLE, this);
            run();
        }

        @Override
        protected void onInactive() {
            // An inactive list stops reloading; when it is observed again, onActive reloads it
            // once, which picks up any writes made in the meantime.
            db.invalidationTracker.removeObserver(TABLE, this);
        }

        @Override
        public void run() {
            // postValue is needed because the query runs on an executor thread; if several posts
            // arrive before the main thread delivers one, only the latest list is delivered.
            PdfRoomDatabase.writeExecutor.execute(() -> postValue(query(sql)));
        }
    }
}
