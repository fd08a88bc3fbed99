/*
 * Implements PdfRoomDatabase. The open helper's delegate creates pdf_table plus room_master_table
 * holding an identity hash, checks on open that pdf_table has the expected columns, and passes the
 * opened database to the invalidation tracker and to the registered callbacks. The helper comes
 * from the config's factory and needs a non-null context. Only pdf_table is tracked for changes,
 * there are no automatic migrations or type converters, and pdfDao lazily builds one PdfDaoImpl
 * that every later call returns.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.room;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.DatabaseHandle;
import unnamed.MigrationSpec;
import unnamed.OpenHelperCallback;
import unnamed.PdfDao;
import unnamed.PdfDaoImpl;
import unnamed.RoomConfig;
import unnamed.SchemaMigration;
import unnamed.SchemaUtils;
import unnamed.SupportDatabase;
import unnamed.TableInvalidationTracker;
import unnamed.TableSchema;

public final class PdfRoomDatabase_Impl extends PdfRoomDatabase {
    public static final int DEFAULT_VALUE;
    public volatile PdfDao _pdfDao;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public DatabaseHandle createOpenHelper(RoomConfig config) {
        OpenHelperCallback openHelperCallback = new OpenHelperCallback(config, new OpenHelperCallback.Delegate(1) {
            @Override
            public void createAllTables(SupportDatabase db) {
                // _path is the primary key and _fileName is the only nullable column;
                // onValidateSchema below expects exactly these six columns.
                db.execSql("CREATE TABLE IF NOT EXISTS `pdf_table` (`_path` TEXT NOT NULL, `_fileName` TEXT, `_lastModified` INTEGER NOT NULL, `_fileSize` INTEGER NOT NULL, `_favorite` INTEGER NOT NULL, `_viewDated` INTEGER NOT NULL, PRIMARY KEY(`_path`))");
                db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the schema's identity hash, the same string given as the first
                // hash to the OpenHelperCallback constructor below.
                db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '23dabb94c3a5503ee0b23059844eaaaa')");
            }

            @Override
            public void dropAllTables(SupportDatabase db) {
                // Only pdf_table is dropped. The loop runs no callback code: it only throws
                // NullPointerException if a registered callback is null, and onCreate does the
                // same.
                db.execSql("DROP TABLE IF EXISTS `pdf_table`");
                if (PdfRoomDatabase_Impl.this.callbacks != null) {
                    int size = PdfRoomDatabase_Impl.this.callbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(PdfRoomDatabase_Impl.this.callbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportDatabase db) {
                if (PdfRoomDatabase_Impl.this.callbacks != null) {
                    int size = PdfRoomDatabase_Impl.this.callbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(PdfRoomDatabase_Impl.this.callbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportDatabase db) {
                // The database is stored and the tracker set up before any callback's onOpen runs,
                // so callbacks see a ready database; the no-op callback added by getDatabase is
                // among them.
                PdfRoomDatabase_Impl.this.database = db;
                PdfRoomDatabase_Impl.this.initInvalidationTracker(db);
                if (PdfRoomDatabase_Impl.this.callbacks != null) {
                    int size = PdfRoomDatabase_Impl.this.callbacks.size();
                    for (int i = 0; i < size; i++) {
                        PdfRoomDatabase_Impl.this.callbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportDatabase db) {
                SchemaUtils.beforeMigration(db);
            }

            @Override
            public OpenHelperCallback.ValidationResult onValidateSchema(SupportDatabase db) {
                // Mirrors the CREATE statement: the boolean is true exactly for the NOT NULL
                // columns, and only _path has 1 in the following slot, matching its place as the
                // sole primary key column.
                HashMap<String, TableSchema.Column> hashMap = new HashMap<>(6);
                hashMap.put("_path", new TableSchema.Column("_path", "TEXT", true, 1, null, 1));
                hashMap.put("_fileName", new TableSchema.Column("_fileName", "TEXT", false, 0, null, 1));
                hashMap.put("_lastModified", new TableSchema.Column("_lastModified", "INTEGER", true, 0, null, 1));
                hashMap.put("_fileSize", new TableSchema.Column("_fileSize", "INTEGER", true, 0, null, 1));
                hashMap.put("_favorite", new TableSchema.Column("_favorite", "INTEGER", true, 0, null, 1));
                hashMap.put("_viewDated", new TableSchema.Column("_viewDated", "INTEGER", true, 0, null, 1));
                HashSet<TableSchema.ForeignKey> hashSet = new HashSet<>(0);
                TableSchema expected = new TableSchema("pdf_table", hashMap, hashSet, new HashSet<TableSchema.Index>(0));
                // The schema is read back from the open database and compared whole, including the
                // empty foreign-key and index sets.
                TableSchema found = TableSchema.read(db, "pdf_table");
                if (expected.equals(found)) {
                    return new OpenHelperCallback.ValidationResult(true, null);
                }

                // On a mismatch, the message includes both the expected and the found schema so
                // the differing column can be seen.
                return new OpenHelperCallback.ValidationResult(false, "pdf_table(com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "23dabb94c3a5503ee0b23059844eaaaa", "5d6acf41f81a9d2244efe407dccf0ac5");
        Context context = config.context;
        String name = config.name;
        // A missing context ends here with IllegalArgumentException; otherwise the name is passed
        // through unchanged.
        if (context != null) {
            return config.openHelperFactory.create(new DatabaseHandle.Configuration(context, name, openHelperCallback, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public TableInvalidationTracker createInvalidationTracker() {
        // Only pdf_table is watched, and both maps are empty.
        return new TableInvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "pdf_table");
    }

    @Override
    public List<SchemaMigration> getAutoMigrations(Map<Class<? extends MigrationSpec>, MigrationSpec> map) {
        // No automatic migrations are defined, so the list is empty.
        return Arrays.asList();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // PdfDao is listed with an empty list, meaning it needs no type converters.
        hashMap.put(PdfDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public Set<Class<? extends MigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public PdfDao pdfDao() {
        // Fast path without locking once the DAO exists; _pdfDao is volatile so this read sees a
        // fully built object.
        if (this._pdfDao != null) {
            return this._pdfDao;
        }

        synchronized (this) {
            // Checked again under the lock so two racing first calls build only one PdfDaoImpl.
            if (this._pdfDao == null) {
                this._pdfDao = new PdfDaoImpl(this);
            }

            return this._pdfDao;
        }
    }
}
