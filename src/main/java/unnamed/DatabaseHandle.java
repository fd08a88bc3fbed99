package unnamed;

import android.content.Context;

/** An open helper: names, opens and closes one database file. */
public interface DatabaseHandle {
    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);

    /** The writable database, opened (and created or upgraded) on first use. */
    SupportDatabase getConnection();

    void close();

    interface Factory {
        DatabaseHandle create(Configuration configuration);
    }

    final class Configuration {
        public final Context context;
        public final String name;
        public final OpenHelperCallback callback;
        public final boolean useNoBackupDirectory;

        public Configuration(Context context, String name, OpenHelperCallback callback, boolean useNoBackupDirectory) {
            this.context = context;
            this.name = name;
            this.callback = callback;
            this.useNoBackupDirectory = useNoBackupDirectory;
        }
    }
}
