/*
 * Declares a closeable SQL database contract covering cursor queries, statement compilation, raw
 * and argument-bound execution, transaction control, and open and lock checks.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface SupportDatabase extends Closeable {
    Cursor queryFromBuilder(SupportQuery supportQuery);

    Cursor queryWithSignal(SupportQuery supportQuery, CancellationSignal cancellationSignal);

    void beginTransaction();

    void endTransaction();

    /**
     * android.database.SQLException is unchecked, so callers of the two execute methods aren't
     * forced to catch it.
     */
    void execSql(String sql)throws SQLException;

    void executeWithArgs(String sql, Object[] bindArgs)throws SQLException;

    boolean inTransaction();

    void beginTransactionNonExclusive();

    /**
     * Returns a Statement for the given SQL so it can be run without recompiling the text each
     * time.
     */
    Statement compileStatement(String sql);

    boolean isOpen();

    boolean isDbLockedByCurrentThread();

    Cursor rawQuery(String query);

    void setTransactionSuccessful();
}
