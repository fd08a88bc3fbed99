/*
 * The caller routes three events here. onCreate builds the schema through the delegate, and
 * onUpgrade drops and recreates the tables between the pre- and post-migrate hooks. onOpen reads
 * the stored hash, validates a schema that lacks one, and fails fast on a mismatch before the
 * delegate's open hook runs. Delegate carries the schema-specific work and the version number.
 */
package unnamed;

import android.database.Cursor;

/**
 * Open-helper hooks of a Room-style database: creates the tables, rebuilds them on a version
 * change, and on open checks the identity hash stored in room_master_table.
 */
public class OpenHelperCallback {
    public final int version;
    public final Delegate delegate;
    public final String identityHash;
    public final String legacyHash;

    public OpenHelperCallback(RoomConfig configuration, Delegate delegate, String identityHash, String legacyHash) {
        // The version is read from the delegate, not passed separately.
        this.version = delegate.version;
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    public void onCreate(SupportDatabase db) {
        // Tables are created before the delegate's onCreate hook, so the hook can rely on them.
        delegate.createAllTables(db);
        delegate.onCreate(db);
    }

    /** No migrations are defined, so a version change rebuilds the tables. */
    public void onUpgrade(SupportDatabase db) {
        delegate.onPreMigrate(db);
        // Every stored row is lost here, since the tables are dropped and recreated rather than
        // migrated.
        delegate.dropAllTables(db);
        delegate.createAllTables(db);
        delegate.onPostMigrate(db);
    }

    public void onOpen(SupportDatabase db) {
        String found = null;
        if (hasMasterTable(db)) {
            try (Cursor cursor = db.rawQuery("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")) {
                if (cursor.moveToFirst()) {
                    found = cursor.getString(0);
                }
            }
        }
        // found stays null both when the master table is missing and when it holds no matching
        // row.
        if (found == null) {
            // A file made without the master table: its schema must match before it is adopted.
            ValidationResult result = delegate.onValidateSchema(db);
            if (!result.isValid) {
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.expectedFoundMsg);
            }
            // Tables are created only after validation passes, so an invalid file is rejected
            // before anything is added to it.
            delegate.createAllTables(db);
        } else if (!identityHash.equals(found) && !legacyHash.equals(found)) {
            throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number.");
        }
        // The delegate's open hook runs only after the hash check passes or the schema validates.
        delegate.onOpen(db);
    }

    private static boolean hasMasterTable(SupportDatabase db) {
        // Looks the table up in sqlite_master, so the hash query is never run against a missing
        // table.
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'")) {
            return cursor.moveToFirst();
        }
    }

    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        public abstract void createAllTables(SupportDatabase db);

        public abstract void dropAllTables(SupportDatabase db);

        public abstract void onCreate(SupportDatabase db);

        public abstract void onOpen(SupportDatabase db);

        public abstract void onPreMigrate(SupportDatabase db);

        public abstract void onPostMigrate(SupportDatabase db);

        public abstract ValidationResult onValidateSchema(SupportDatabase db);
    }

    /**
     * Outcome of onValidateSchema; expectedFoundMsg goes into the exception text when isValid is
     * false.
     */
    public static final class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
