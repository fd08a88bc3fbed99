package com.pellezo.pdfreader.pdfeditor.signpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.MenuItem;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PDFIntentActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.sun.net.httpserver.HttpServer;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs C26..C28: the reader's more menu, on PDFs the test writes (and serves on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenuTest {
    private Application app;
    private File root;
    private HttpServer server;
    private PdfReaderActivity reader;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        app = RuntimeEnvironment.getApplication();
        PDFBoxResourceLoader.init(app);
        root = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void c26_saveDownload_copiesToDocuments() throws Exception {
        byte[] pdf = pdf(2, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/doc.pdf", exchange -> {
            exchange.sendResponseHeaders(200, pdf.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pdf);
            }
        });
        server.start();
        open(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/doc.pdf"));
        menu(R.id.action_save_document);
        File saved = new File(app.getExternalFilesDir(null), "Documents/doc.pdf");
        await(saved::exists);
        assertEquals(app.getString(R.string.toast_saved_to_documents), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    private static byte[] pdf(int pages, String password) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** Opens the document the way "open with" does and waits until the reader shows it. */
    private void open(Uri uri) {
        Activity last = Launch.run(new Intent(Intent.ACTION_VIEW, uri).setClass(app, PDFIntentActivity.class));
        reader = (PdfReaderActivity) last;
        await(() -> reader.documentLoaded);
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
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + app.getResources().getResourceEntryName(itemId));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper while background threads work, until ok holds. */
    private static void await(BooleanSupplier ok) {
        for (int i = 0; i < 300; i++) {
            try {
                if (ok.getAsBoolean()) {
                    return;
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
        throw new AssertionError("condition not reached");
    }
}
