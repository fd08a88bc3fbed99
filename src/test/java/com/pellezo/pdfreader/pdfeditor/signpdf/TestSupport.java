package com.pellezo.pdfreader.pdfeditor.signpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.Supplier;

/** The helpers that the test classes share. */
final class TestSupport {
    private TestSupport() {
    }

    /** Emulated external storage, pdfbox's resources and a new database; returns the application. */
    static Application setUpApplication() {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        PDFBoxResourceLoader.init(app);
        // The database singleton outlives a test (and the view model factory keeps the first test's
        // application): open a new one in this test's data folder.
        PdfRoomDatabase.instance = null;
        PdfRoomDatabase.getDatabase(app);
        return app;
    }

    /** Deletes all that the folder holds (the emulated storage outlives a test). */
    static void clear(File dir) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                clear(f);
            }
            assertTrue(f.delete());
        }
    }

    /** A PDF of blank pages at path on the emulated storage. */
    static File pdf(String path, int pages) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(file);
        }
        return file;
    }

    /** The PDF opens only with its password, and then has that many pages. */
    static void assertLocked(File file, String password, int pages) throws IOException {
        try {
            PDDocument.load(file).close();
            fail("opened without its password");
        } catch (InvalidPasswordException expected) {
        }
        try (PDDocument doc = PDDocument.load(file, password)) {
            assertEquals(pages, doc.getNumberOfPages());
        }
    }

    /** An image of one colour at path in dir: PNG for a name ending in .png (any case), JPEG otherwise. */
    static File image(File dir, String path, int w, int h, int color) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out));
        }
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Idles the main looper while background threads work, until value gives a result other than
     * null or false; returns it, or null if none came in time.
     */
    static <T> T poll(Supplier<T> value) {
        for (int i = 0; i < 300; i++) {
            try {
                T t = value.get();
                if (t != null && !Boolean.FALSE.equals(t)) {
                    return t;
                }
            } catch (RuntimeException ignored) {
                // not there yet
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** As poll, and fails if no result came. */
    static <T> T await(Supplier<T> value) {
        T t = poll(value);
        assertNotNull("condition not reached", t);
        return t;
    }

    static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's button (BUTTON_POSITIVE, ...) or the view of that id in its layout. */
    static void press(AlertDialog dialog, int which) {
        (which < 0 ? dialog.getButton(which) : dialog.findViewById(which)).performClick();
        idle();
    }

    static String title(AlertDialog dialog) {
        return text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of that type in the tree, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Another app's provider of PDF documents: the subclass opens them; it serves no queries and takes no changes. */
    abstract static class PdfProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
