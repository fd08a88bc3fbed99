/*
 * Adapter that lets code written against the SupportDatabase and Statement interfaces run on the
 * platform SQLite classes. The transaction, exec, state and close methods forward directly to
 * SQLiteDatabase. The real work is in queryWithSignal, which binds the query's arguments through a
 * cursor factory, and in compileStatement, which wraps the platform statement. Program maps
 * QueryProgram's bind calls onto an SQLiteProgram, and FrameworkStatement adds execution on top.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.os.CancellationSignal;

/** SupportDatabase over the platform SQLiteDatabase. */
public final class FrameworkDatabase implements SupportDatabase {
    /**
     * The wrapped database. FrameworkOpenHelper compares it by identity to decide whether this
     * wrapper can be reused.
     */
    public final SQLiteDatabase db;

    public FrameworkDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public Cursor queryFromBuilder(SupportQuery supportQuery) {
        // Same as queryWithSignal, with no cancellation.
        return queryWithSignal(supportQuery, null);
    }

    @Override
    public Cursor queryWithSignal(SupportQuery supportQuery, CancellationSignal cancellationSignal) {
        // The factory runs once the platform has compiled the SQL. It binds the SupportQuery's
        // arguments onto the compiled query, then builds the cursor. The empty selection-args
        // array means the platform binds nothing itself, and the null edit table ties the cursor
        // to no table.
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            supportQuery.bindTo(new Program(query));
            return new SQLiteCursor(driver, editTable, query);
        }, supportQuery.getSql(), new String[0], null, cancellationSignal);
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }

    @Override
    public void execSql(String sql) throws SQLException {
        db.execSQL(sql);
    }

    @Override
    public void executeWithArgs(String sql, Object[] bindArgs) throws SQLException {
        // bindArgs fill the ? placeholders of sql in order.
        db.execSQL(sql, bindArgs);
    }

    @Override
    public boolean inTransaction() {
        return db.inTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        db.beginTransactionNonExclusive();
    }

    @Override
    public Statement compileStatement(String sql) {
        return new FrameworkStatement(db.compileStatement(sql));
    }

    @Override
    public boolean isOpen() {
        return db.isOpen();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    @Override
    public Cursor rawQuery(String query) {
        // No selection arguments are passed, so the query string must carry its values inline.
        return db.rawQuery(query, null);
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public void close() {
        db.close();
    }

    /**
     * Bind indexes follow SQLite, where the first placeholder is index 1.
     */
    static class Program implements QueryProgram {
        final SQLiteProgram program;

        Program(SQLiteProgram program) {
            this.program = program;
        }

        @Override
        public void bindNull(int index) {
            program.bindNull(index);
        }

        @Override
        public void bindLong(int index, long value) {
            program.bindLong(index, value);
        }

        @Override
        public void bindDouble(int index, double value) {
            program.bindDouble(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            program.bindString(index, value);
        }

        @Override
        public void bindBlob(int index, byte[] value) {
            program.bindBlob(index, value);
        }
    }

    /**
     * An SQLiteStatement is also an SQLiteProgram, so one object serves both for binding through
     * Program and for execution.
     */
    static final class FrameworkStatement extends Program implements Statement {
        final SQLiteStatement statement;

        FrameworkStatement(SQLiteStatement statement) {
            super(statement);
            this.statement = statement;
        }

        @Override
        public void execute() {
            statement.execute();
        }

        @Override
        public int executeUpdateDelete() {
            // Returns the number of rows the UPDATE or DELETE changed. executeInsert returns the
            // new row id, or -1 on failure.
            return statement.executeUpdateDelete();
        }

        @Override
        public long executeInsert() {
            return statement.executeInsert();
        }
    }
}
