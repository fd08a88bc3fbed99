/*
 * Pairs a database handle with a connection holder. Name lookup and write-ahead-logging settings
 * pass straight through to the delegate handle, and closing goes through the holder. The nested
 * holder implements the database interface, and most of its methods do nothing or return null or
 * false.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;

import java.io.IOException;
import java.util.Objects;

public final class DelegatingDatabase implements DatabaseHandle, ConnectionProvider {


    /**
     * Receives the name and write-ahead-logging calls. Set it before those methods run, because
     * they dereference it without a null check.
     */
    public DatabaseHandle delegate;


    /**
     * Target of close(). getConnection() also reads its statement field, so both methods need it
     * non-null.
     */
    public ConnectionHolder holder;



    @Override
    public SupportDatabase getConnection() {
        // Fails with NullPointerException when the holder has no statement.
        Objects.requireNonNull(holder.statement);
        throw null;
    }

    @Override
    public DatabaseHandle getDelegate() {
        return delegate;
    }

    @Override
    public void close() {
        try {
            // The holder's IOException is rethrown unchanged through sneakyThrow, so callers
            // receive the checked exception even though this method doesn't declare it.
            holder.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable passes through as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    public static final class ConnectionHolder implements SupportDatabase {

        /**
         * Read by the outer getConnection, which rejects a null value.
         */
        public DatabaseStatement statement;

        @Override
        public Statement compileStatement(String sql) {
            return null;
        }

        @Override
        public Cursor queryFromBuilder(SupportQuery query) {
            return null;
        }

        @Override
        public Cursor queryWithSignal(SupportQuery query, CancellationSignal signal) {
            return null;
        }

        @Override
        public void beginTransaction() {

        }

        @Override
        public void endTransaction() {

        }

        @Override
        public void beginTransactionNonExclusive() {

        }

        @Override
        public void close() throws IOException {
            throw null;
        }

        @Override
        public void execSql(String query) throws SQLException {

        }

        @Override
        public void executeWithArgs(String query, Object[] bindArgs) throws SQLException {

        }

        @Override
        public boolean isOpen() {
            // Reports false whatever calls came before, since the holder keeps no open state.
            return false;
        }

        @Override
        public boolean isDbLockedByCurrentThread() {
            return false;
        }

        @Override
        public boolean inTransaction() {
            return false;
        }

        @Override
        public Cursor rawQuery(String query) {
            return null;
        }

        @Override
        public void setTransactionSuccessful() {

        }


    }

}
