/*
 * Exercises the reader's more menu under Robolectric: saving a downloaded document, adding and
 * removing a password, printing, and taking a screenshot. Each test builds its PDFs in memory with
 * pdf() and stores them with file() or serves them over a local HttpServer. It then opens a
 * PdfReaderActivity, either as a list row does through open() or through the view-intent path with
 * openWith(); both set the shared reader field. Menu actions go through menu(), which opens the
 * more popup and clicks the matching row, while shown() reports which rows the popup holds. The
 * print tests install PrintManagerShadow to capture the adapter, and print() then drives that
 * adapter through layout and write.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.assertLocked;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.await;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.dialog;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.idle;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.press;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.setUpApplication;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.CaptureActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PDFIntentActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.sun.net.httpserver.HttpServer;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FileScanner;
import unnamed.PdfPrintAdapter;

/** Jobs C26..C28: the reader's more menu, on PDFs the test writes (and serves on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenuTest {
    private Application app;
    private File root;
    /**
     * Set only by the download test; tearDown stops it, so the port is released even when an
     * assertion fails midway.
     */
    private HttpServer server;
    /**
     * The activity under test, replaced on each open() or openWith(); menu() and shown() always
     * act on whichever reader was opened last.
     */
    private PdfReaderActivity reader;

    @Before
    public void setUp() {
        app = setUpApplication();
        // Folder the stored test files go in; file() writes here and open() reads them back
        // through FileScanner.
        root = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A zero delay stops the server at once instead of waiting for exchanges still in
            // progress.
            server.stop(0);
        }
    }

    @Test
    public void c26_saveDownload_copiesToDocuments_missingDownloadIsAnError() throws Exception {
        byte[] pdf = pdf(2, null);
        // Port 0 lets the system choose a free port, which is read back from getAddress() when the
        // URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/doc.pdf", exchange -> {
            // The exact byte count is given as the length, so the body is sent with a fixed
            // Content-Length rather than chunked.
            exchange.sendResponseHeaders(200, pdf.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pdf);
            }
        });
        server.start();
        // An http URI makes the reader download the file before showing it; openWith returns once
        // the pages show or a dialog other than the loading one appears.
        openWith(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/doc.pdf"));
        // A downloaded document offers save, and because it has no password, only add is offered
        // among the two password items.
        assertEquals(Arrays.asList(true, true, false), shown(R.id.action_save_document, R.id.action_add_password, R.id.action_remove_password));
        // Target under the app's external files directory; it is deleted first so that the byte
        // comparison below proves this run wrote it.
        File saved = new File(app.getExternalFilesDir(null), "Documents/doc.pdf");
        saved.delete();
        menu(R.id.action_save_document);
        await(() -> app.getString(R.string.toast_saved_to_documents).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));

        // the download gone: an error, nothing saved
        assertTrue(saved.delete() && new File(reader.loadListener.getTempPath()).delete());
        // With both the saved copy and the reader's temporary download (found through
        // loadListener's path) deleted, this second save has nothing to copy from.
        menu(R.id.action_save_document);
        await(() -> app.getString(R.string.toast_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(saved.exists());
    }

    @Test
    public void c26_addPassword_emptyRefused_savedFileNeedsIt() throws Exception {
        File file = file("lock.pdf", pdf(2, null));
        open(file);
        // A local file opened from the list has no save entry, and with no password set only the
        // add item shows.
        assertEquals(Arrays.asList(false, true, false), shown(R.id.action_save_document, R.id.action_add_password, R.id.action_remove_password));

        menu(R.id.action_add_password);
        AlertDialog ask = dialog();
        press(ask, BUTTON_POSITIVE); // empty
        // The refused entry leaves the password unset and the file untouched, which loading it
        // below without a password confirms.
        assertNull(reader.password);
        PDDocument.load(file).close(); // still open to all

        menu(R.id.action_add_password);
        // type() fills the dialog's edit field and presses OK; saving reloads the document, so the
        // wait covers both the toast and documentLoaded.
        type(dialog(), "s3cret");
        await(() -> app.getString(R.string.toast_saved).equals(ShadowToast.getTextOfLatestToast()) && reader.documentLoaded);
        assertEquals("s3cret", reader.password);
        // Once a password is set, the menu swaps add for remove.
        assertEquals(Arrays.asList(false, true), shown(R.id.action_add_password, R.id.action_remove_password));
        // Checks the stored file against this password and the expected two pages.
        assertLocked(file, "s3cret", 2);

        // a new reader asks for it
        open(file);
        // open() can return as soon as the password dialog shows, so this fresh reader has not
        // loaded anything yet.
        assertFalse(reader.documentLoaded);
        type(dialog(), "s3cret");
        await(() -> reader.documentLoaded);
        assertEquals(2, reader.pageCount);
    }

    @Test
    public void c26_removePassword_rightOneAsked_fileOpensWithoutOne() throws Exception {
        // Three pages encrypted with a user password, so opening prompts for it.
        File file = file("locked.pdf", pdf(3, "s3cret"));
        open(file);
        AlertDialog ask = dialog();
        // The prompt's title is read from the dialog's decor view through the appcompat alert
        // title id.
        assertEquals(app.getString(R.string.dialog_message_document_protected), text(ask.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        type(ask, "wrong");
        AlertDialog again = dialog();
        // A wrong password brings up a new, separate dialog instance, and the document stays
        // unloaded.
        assertTrue(again != ask && again.isShowing());
        assertFalse(reader.documentLoaded);
        type(again, "s3cret");
        await(() -> reader.documentLoaded);
        assertEquals(Arrays.asList(false, true), shown(R.id.action_add_password, R.id.action_remove_password));

        menu(R.id.action_remove_password);
        // Removing the password saves and reloads, so the wait covers both the toast and the
        // reload.
        await(() -> app.getString(R.string.toast_saved).equals(ShadowToast.getTextOfLatestToast()) && reader.documentLoaded);
        assertNull(reader.password);
        // Loading without a password works only if the encryption was dropped, and the page count
        // shows no page was lost in the rewrite.
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals(3, doc.getNumberOfPages());
            assertFalse(doc.isEncrypted());
        }
        open(file);
        // The reader reports three pages straight after open(), with no prompt in between.
        assertEquals(3, reader.pageCount);
    }

    @Test
    @Config(shadows = PrintManagerShadow.class)
    public void c27_print_adapterWritesFlattenedCopyOfEveryPage() throws Exception {
        // pdf() puts a square annotation with an appearance on page 0; the printed copy has to
        // have drawn it into the page.
        File file = file("print.pdf", pdf(3, null));
        open(file);
        menu(R.id.action_print);
        // The shadow kept the job name and the adapter that the reader passed to
        // PrintManager.print.
        PdfPrintAdapter adapter = (PdfPrintAdapter) PrintManagerShadow.adapter;
        // The job is named after the file.
        assertEquals("print.pdf", PrintManagerShadow.name);

        File copy = print(adapter);
        try (PDDocument doc = PDDocument.load(copy)) {
            assertEquals(3, doc.getNumberOfPages());
            assertTrue(doc.getPage(0).getAnnotations().isEmpty()); // the square is drawn into the page
        }
    }

    @Test
    @Config(shadows = PrintManagerShadow.class)
    public void c27_print_fileThatNoLongerParses_isCopiedWhole() throws Exception {
        File file = file("print-changed.pdf", pdf(1, null));
        open(file);
        menu(R.id.action_print);
        // Written over the file after the menu tap, so the adapter reads bytes that PDFBox can no
        // longer parse as a document.
        byte[] changed = "%PDF-1.4 changed by another app, no longer a document".getBytes();
        Files.write(file.toPath(), changed);
        // The printed output must equal the changed bytes exactly.
        assertArrayEquals(changed, Files.readAllBytes(print((PdfPrintAdapter) PrintManagerShadow.adapter).toPath()));
    }

    @Test
    @Config(shadows = PrintManagerShadow.class)
    public void c27_print_lockedDocumentOpenedWith_copyNeedsNoPassword_cancelledLayoutStops() throws Exception {
        File file = file("print-locked.pdf", pdf(2, "s3cret"));
        // Opened by file URI through the view-intent path, which asks for the password before
        // loading.
        openWith(Uri.fromFile(file));
        type(dialog(), "s3cret");
        await(() -> reader.documentLoaded);
        menu(R.id.action_print);
        PdfPrintAdapter adapter = (PdfPrintAdapter) PrintManagerShadow.adapter;

        // A signal already cancelled before layout starts; the test expects onLayoutCancelled
        // instead of a finished layout.
        CancellationSignal cancelled = new CancellationSignal();
        cancelled.cancel();
        boolean[] layoutCancelled = {false};
        // Old attributes and extras are null; only the cancel callback is overridden, so any other
        // callback would leave the flag false.
        adapter.onLayout(null, attributes(), cancelled, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutCancelled() {
                layoutCancelled[0] = true;
            }
        }, null);
        assertTrue(layoutCancelled[0]);

        // The printed copy loads with no password and is unencrypted, although the source file is
        // encrypted.
        try (PDDocument doc = PDDocument.load(print(adapter))) {
            assertEquals(2, doc.getNumberOfPages());
            assertFalse(doc.isEncrypted());
        }
    }

    @Test
    public void c28_screenshot_pageToCache_captureCropsAndSavesToDocuments() throws Exception {
        open(file("shot.pdf", pdf(2, null)));
        // The screenshot goes to this file in the cache directory; it is deleted first, so a
        // non-empty file proves this tap wrote it.
        File page = new File(app.getCacheDir(), "sc.jpg");
        page.delete();
        menu(R.id.action_screenshot);
        assertTrue(page.length() > 0);
        // The menu starts CaptureActivity, whose intent has to carry the cached path.
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent so that it reads the same extras as on a device.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, next).setup().get();
        assertEquals(page.getPath(), capture.tempFilePath);
        // The crop view gets its image after setup, so the test waits for the drawable before
        // pressing done.
        await(() -> capture.cropImageView.getDrawable() != null);
        File documents = new File(app.getExternalFilesDir(null), "Documents");
        capture.findViewById(R.id.done_btn).performClick();
        idle();
        // Names are Screenshot_, eight digits, an underscore, six digits and .jpg; exactly one
        // such file has to exist.
        File[] shots = documents.listFiles((dir, name) -> name.matches("Screenshot_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        AlertDialog saved = dialog();
        assertTrue(saved.isShowing());
        // The message is the saved text followed, in parentheses, by the path label and the saved
        // file's full path.
        assertEquals(app.getString(R.string.toast_saved_to_documents) + " (" + app.getString(R.string.properties_path) + " " + shots[0].getPath() + ")",
                text(saved.getWindow().getDecorView(), R.id.text2));
        saved.findViewById(R.id.ok_btn).performClick();
        idle();
        // OK in the saved dialog also closes the capture screen.
        assertTrue(capture.isFinishing());
    }

    @Test
    public void c28_screenshot_documentsNotWritable_theMediaStoreTakesIt() throws Exception {
        open(file("shot-store.pdf", pdf(1, null)));
        menu(R.id.action_screenshot);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        await(() -> capture.cropImageView.getDrawable() != null);
        File documents = new File(app.getExternalFilesDir(null), "Documents");
        // Deleting the empty Documents folder makes room for the plain file below, so the
        // Documents path cannot be used as a folder.
        documents.delete();
        assertTrue(documents.createNewFile()); // a file where the folder should be
        capture.findViewById(R.id.done_btn).performClick();
        idle();
        // The fallback save shows up as an insert recorded by the shadow content resolver.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        // One insert into external images, named with the same timestamp pattern as the file save.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertTrue(inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("Screenshot_\\d{8}_\\d{6}\\.jpg"));
    }

    // ---- helpers

    private static byte[] pdf(int pages, String password) throws Exception {
        // Builds the document in memory: the requested number of default-size pages, a square
        // annotation on page 0 and, with a password, encryption.
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            // a square annotation with an appearance on the first page
            PDAnnotationSquareCircle square = new PDAnnotationSquareCircle(PDAnnotationSquareCircle.SUB_TYPE_SQUARE);
            // A 100 by 100 square at (50, 50), with an appearance stream of matching size;
            // flattening draws an annotation by its appearance.
            square.setRectangle(new PDRectangle(50, 50, 100, 100));
            PDAppearanceStream look = new PDAppearanceStream(doc);
            look.setBBox(new PDRectangle(100, 100));
            PDAppearanceDictionary appearance = new PDAppearanceDictionary();
            appearance.setNormalAppearance(look);
            square.setAppearance(appearance);
            doc.getPage(0).getAnnotations().add(square);
            if (password != null) {
                // The owner password is fixed, and the given one becomes the user password needed
                // to open the file; the permissions are a default AccessPermission.
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
            }
            // Returned as bytes so that callers can either store them or serve them.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** Stands in for the print framework: keeps the job's name and adapter. */
    @Implements(PrintManager.class)
    public static class PrintManagerShadow {
        /**
         * Static so the test can read them after the activity made the call; each print overwrites
         * them, so they hold the latest job.
         */
        static String name;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            name = printJobName;
            adapter = documentAdapter;
            // No PrintJob is returned; the tests use only the captured adapter.
            return null;
        }
    }

    private static PrintAttributes attributes() {
        // A4 at 300 dpi with no margins; the resolution's id and label are only labels.
        return new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
    }

    /** Drives the adapter as the print framework does (start, layout, write all pages, finish); returns the written file. */
    private File print(PdfPrintAdapter adapter) throws Exception {
        adapter.onStart();
        // Single-element arrays let the anonymous callbacks store their results where the code
        // after the call can read them.
        PrintDocumentInfo[] info = {null};
        adapter.onLayout(null, attributes(), new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                info[0] = documentInfo;
            }
        }, null);
        // The adapter must describe its output as a document.
        assertEquals(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT, info[0].getContentType());
        // A fresh temp file receives the output; MODE_TRUNCATE clears it before writing.
        File out = File.createTempFile("print", ".pdf");
        CharSequence[] result = {null};
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_TRUNCATE)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    result[0] = Arrays.asList(pages).toString();
                }

                @Override
                public void onWriteFailed(CharSequence error) {
                    result[0] = "failed: " + error;
                }
            });
            // onWrite may finish after it returns, so the wait runs until either callback has
            // stored an outcome, with the descriptor still open.
            await(() -> result[0] != null);
        }
        // onFinish comes after the descriptor is closed, in the order the framework uses.
        adapter.onFinish();
        // A failure would have stored "failed: " and the error, so this comparison also reports
        // the failure text.
        assertEquals(Arrays.asList(PageRange.ALL_PAGES).toString(), result[0]);
        return out;
    }

    private File file(String name, byte[] data) throws Exception {
        // Written straight under external storage, replacing any earlier file of the same name.
        File file = new File(root, name);
        Files.write(file.toPath(), data);
        return file;
    }

    /** Opens a stored document the way a main-screen row does. */
    private void open(File file) {
        // FileScanner builds the PdfItem that a list row would hold, which the reader takes from
        // the data extra.
        PdfItem item = FileScanner.toItem(file);
        reader = Robolectric.buildActivity(PdfReaderActivity.class,
                new Intent(app, PdfReaderActivity.class).putExtra("data", item)).setup().get();
        // Returns once the document has loaded or once a showing dialog other than the loading
        // dialog appears, such as the password prompt.
        await(() -> reader.documentLoaded || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != reader.loadingDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Whether each item shows in the more menu. */
    private List<Boolean> shown(int... itemIds) {
        // The more button opens a popup whose list adapter holds the MenuItems that are currently
        // visible.
        reader.findViewById(R.id.more_btn).performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListAdapter adapter = ((ListView) popup.getContentView()).getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((MenuItem) adapter.getItem(i)).getItemId());
        }
        // Dismissed so that the next click opens a fresh popup.
        popup.dismiss();
        idle();
        List<Boolean> out = new ArrayList<>();
        for (int id : itemIds) {
            // The result follows the order of itemIds, true wherever that id is among the popup's
            // rows.
            out.add(ids.contains(id));
        }
        return out;
    }

    /**
     * Sets the text of the dialog's edit field, then presses the positive button.
     */
    private static void type(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        press(dialog, BUTTON_POSITIVE);
    }

    /** Opens the document the way "open with" does and waits until the reader shows it or asks for its password. */
    private void openWith(Uri uri) {
        // PDFIntentActivity receives a view intent, and the activity returned by Launch.run is
        // cast to the reader.
        reader = (PdfReaderActivity) Launch.run(new Intent(Intent.ACTION_VIEW, uri).setClass(app, PDFIntentActivity.class));
        await(() -> reader.documentLoaded || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != reader.loadingDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the more menu and taps the item. */
    private void menu(int itemId) {
        reader.findViewById(R.id.more_btn).performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                // A null view is passed: performItemClick needs only the position and id to reach
                // the item click listener.
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // A missing item fails with its resource entry name, which is also how a hidden item shows
        // up.
        throw new AssertionError("no menu item " + app.getResources().getResourceEntryName(itemId));
    }
}
