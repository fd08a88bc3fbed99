package com.pellezo.pdfreader.pdfeditor.signpdf.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileScanner;
import unnamed.ItemsCallback;

/**
 * The app's loader of the PDF files on storage, found through MediaStore.
 */
public class PDFLoader {
    /** The list found by the warm-up, until {@link #load} hands it out. */
    private static volatile List<File> warmList;

    /**
     * Warm-up: runs the query in the background so that the first file list shows at once.
     */
    public static void warmUp(Context context) {
        final Context appContext = context.getApplicationContext();
        final Thread thread = new Thread(() -> warmList = query(appContext), "pdf-loader");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The warm-up's list the first time it is ready, otherwise a new query. Call off the UI thread.
     */
    public static List<File> load(Context context) {
        final List<File> list = warmList;
        warmList = null;
        return list != null ? list : query(context);
    }

    /**
     * Every PDF file that MediaStore knows and that still exists, newest first; empty without
     * storage access.
     */
    public static List<File> query(Context context) {
        final List<File> files = new ArrayList<>();
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{"application/pdf"},
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                final String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    files.add(new File(path));
                }
            }
        } catch (RuntimeException e) {
            // no storage access yet
        }
        return files;
    }

    private final Context context;
    private final LoaderManager loaderManager;

    public PDFLoader(Context context, LoaderManager loaderManager) {
        this.context = context.getApplicationContext();
        this.loaderManager = loaderManager;
    }

    /** Loads the documents under the loader id in the background; the callback gets them on the UI thread. */
    public void loader(int id, Bundle args, ItemsCallback callback) {
        loaderManager.initLoader(id, args, new LoaderManager.LoaderCallbacks<ArrayList<PdfItem>>() {
            @Override
            public Loader<ArrayList<PdfItem>> onCreateLoader(int loaderId, Bundle loaderArgs) {
                return new DocumentsLoader(context);
            }

            @Override
            public void onLoadFinished(Loader<ArrayList<PdfItem>> loader, ArrayList<PdfItem> data) {
                callback.accept(data);
            }

            @Override
            public void onLoaderReset(Loader<ArrayList<PdfItem>> loader) {
            }
        });
    }

    /** The documents of {@link #load}, kept once loaded. */
    static final class DocumentsLoader extends AsyncTaskLoader<ArrayList<PdfItem>> {
        private ArrayList<PdfItem> result;

        DocumentsLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public ArrayList<PdfItem> loadInBackground() {
            final ArrayList<PdfItem> items = new ArrayList<>();
            for (File file : load(getContext())) {
                items.add(FileScanner.toItem(file));
            }
            return items;
        }

        @Override
        public void deliverResult(ArrayList<PdfItem> data) {
            result = data;
            super.deliverResult(data);
        }
    }
}
