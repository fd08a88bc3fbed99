package com.pellezo.pdfreader.pdfeditor.signpdf;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.SignaturePadActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;
import com.pellezo.pdfreader.pdfeditor.signpdf.stickerview.StickerView;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.contentstream.PDFStreamEngine;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.contentstream.operator.state.Concatenate;
import com.tom_roush.pdfbox.contentstream.operator.state.Restore;
import com.tom_roush.pdfbox.contentstream.operator.state.Save;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.util.Matrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import unnamed.AnnotationSheet;
import unnamed.FileListDialog;
import unnamed.FileScanner;
import unnamed.PlayBilling;

/**
 * Jobs C17, C18, C19, C21: the reader's fill & sign, signature pad, inserted image and "save a
 * copy", from the reader as a list row opens it, on PDFs and images the tests write.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSignTest {
    /** A US Letter page, in PDF points. */
    private static final float PAGE_W = 612, PAGE_H = 792;

    private Application app;
    private File root;
    private File signatures;
    private PdfReaderActivity reader;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        app = RuntimeEnvironment.getApplication();
        PDFBoxResourceLoader.init(app);
        PdfRoomDatabase.instance = null;
        PdfRoomDatabase.getDatabase(app);
        root = Environment.getExternalStorageDirectory();
        signatures = new File(app.getExternalCacheDir(), "signature");
    }

    @After
    public void tearDown() {
        PlayBilling.setPurchased(false);
        UriGrants.writable.clear();
    }

    @Test
    public void c18_signaturePad_drawColourWidthClear_doneSavesPngAndReturnsItToTheReader() throws Exception {
        open(pdf("a.pdf", 2));
        signatureDialog().getDialog().findViewById(R.id.create_signature_btn).performClick();
        idle();
        ShadowActivity.IntentForResult create = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(6005, create.requestCode);
        File png = new File(create.intent.getStringExtra("path"));
        assertEquals(signatures, png.getParentFile());
        assertTrue(png.getName().endsWith(".png"));

        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class, create.intent).setup().get();
        SignaturePad view = pad.findViewById(R.id.signature_pad);
        RecyclerView colours = pad.findViewById(R.id.rcv_color);
        assertEquals(7, colours.getAdapter().getItemCount());
        colours.getChildAt(1).performClick(); // red
        idle();
        assertEquals(View.GONE, colours.getChildAt(0).findViewById(R.id.img_check).getVisibility());
        assertEquals(View.VISIBLE, colours.getChildAt(1).findViewById(R.id.img_check).getVisibility());
        assertEquals(Color.RED, ((Paint) field(view, "mPaint")).getColor());
        SeekBar width = pad.findViewById(R.id.seekbar);
        drag(width, width.getWidth() / 2f, width.getHeight() / 2f, 0, 0);
        int progress = width.getProgress();
        assertTrue(progress > 0);
        assertEquals(progress, field(view, "mMinWidth"));
        assertEquals((int) (progress * 2.4f), field(view, "mMaxWidth"));

        stroke(view);
        assertFalse(view.isEmpty());
        pad.findViewById(R.id.clear_btn).performClick();
        assertTrue(view.isEmpty());
        pad.findViewById(R.id.done_btn).performClick(); // an empty pad is not saved
        await(() -> app.getString(R.string.toast_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pad.isFinishing());
        assertFalse(png.exists());

        stroke(view);
        pad.findViewById(R.id.done_btn).performClick();
        await(pad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        Intent result = shadowOf(pad).getResultIntent();
        assertEquals(Uri.fromFile(png), result.getData());
        assertTrue(png.length() > 0);

        shadowOf(reader).receiveResult(create.intent, Activity.RESULT_OK, result);
        StickerView sticker = awaitSticker();
        assertEquals(app.getString(R.string.fill_sign), text(reader.findViewById(R.id.annotation_title)));
        assertTrue(sticker.isShown());
    }

    @Test
    public void c18_signaturePadWithoutPath_finishesAtOnce() {
        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class,
                new Intent(app, SignaturePadActivity.class)).setup().get();
        assertTrue(pad.isFinishing());
    }

    private void stroke(View view) {
        drag(view, view.getWidth() * 0.2f, view.getHeight() * 0.3f, view.getWidth() * 0.5f, view.getHeight() * 0.3f);
    }

    // ---- helpers

    private File pdf(String name, int pages) throws IOException {
        File file = new File(root, name);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(file);
        }
        return file;
    }

    /** Opens the reader on a stored file, as a list row does, and waits for its pages. */
    private void open(File file) {
        open(new Intent(app, PdfReaderActivity.class).putExtra("data", FileScanner.toItem(file)));
    }

    private void open(Intent intent) {
        reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        await(() -> text(reader.findViewById(R.id.text_page)).startsWith("1 / "));
    }

    private FileListDialog signatureDialog() {
        tap(reader.findViewById(R.id.fill_sign_btn));
        idle();
        return (FileListDialog) reader.getSupportFragmentManager().findFragmentByTag("FileListDialog");
    }

    private StickerView sticker() {
        ViewGroup page = (ViewGroup) reader.readerView.getDisplayedView();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof StickerView) {
                return (StickerView) page.getChildAt(i);
            }
        }
        return null;
    }

    private StickerView awaitSticker() {
        await(() -> reader.readerView.hasImageSign());
        return sticker();
    }

    /** A tap as the reader's tab buttons take it (their touch listener clicks on the lift). */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A one-finger drag from (x, y) by (dx, dy), in ten steps. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper while background threads (load, Glide, save) work, until ok holds. */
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
        fail("condition not reached");
    }

    /** Answers URI permission checks as the system would: write access only where the test granted it. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class UriGrants extends ShadowContextImpl {
        static final Set<Uri> writable = new HashSet<>();

        @Implementation
        protected int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
            return (modeFlags & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == 0 || writable.contains(uri)
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
    }
}
