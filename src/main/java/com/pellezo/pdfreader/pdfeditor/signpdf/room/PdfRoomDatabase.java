/*
 * Gives the app one shared PdfRoomDatabase, built on first request from the application context
 * and stored under the name "pdf_database", with an open callback that does nothing; pdfDao
 * returns its data access object.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.room;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.PdfDao;
import unnamed.RoomDatabaseBase;
import unnamed.SupportDatabase;

public abstract class PdfRoomDatabase extends RoomDatabaseBase {
    /**
     * Volatile so a thread that passes the unlocked null check sees a fully built instance; it is
     * written only inside the lock.
     */
    public static volatile PdfRoomDatabase instance;
    /**
     * A single worker thread, so tasks submitted here run one at a time in the order they arrive.
     */
    public static final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();

    // Registered on the builder; does nothing when the database is opened.
    public static final RoomDatabaseBase.Callback emptyCallback = new RoomDatabaseBase.Callback() {
        @Override
        public void onOpen(SupportDatabase db) {
        }
    };

    public abstract PdfDao pdfDao();

    public static PdfRoomDatabase getDatabase(final Context context) {
        // Double-checked locking: the outer check skips the lock once the database exists, and the
        // inner check stops two threads that both saw null from each building a database.
        if (instance == null) {
            synchronized (PdfRoomDatabase.class) {
                if (instance == null) {
                    // The application context is used so the long-lived singleton does not hold on
                    // to an activity or other short-lived context.
                    RoomDatabaseBase.Builder builder = MediaSessionCompat.databaseBuilder(
                            context.getApplicationContext(),
                            PdfRoomDatabase.class,
                            "pdf_database");
                    if (builder.callbacks == null) {
                        builder.callbacks = new ArrayList<>();
                    }
                    builder.callbacks.add(emptyCallback);
                    instance = (PdfRoomDatabase) builder.build();
                }
            }
        }

        return instance;
    }
}
