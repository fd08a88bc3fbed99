/*
 * Drives the reader's fill and sign, signature pad, inserted image and save-a-copy flows under
 * Robolectric, on PDFs and images the tests write. The tests open a PdfReaderActivity as a list
 * row or a view intent does, reach the signature list through the fill & sign tab, and turn a
 * saved signature or a picked image into a StickerView on the shown page. Touch input is simulated
 * with tap, drag and doubleTap. placement() converts the sticker's on-screen rectangle into PDF
 * points, and stamp() walks the saved page's content stream to find where an image is drawn, so
 * the two can be compared within two points. The purchase flag and the UriGrants write set are
 * static and are reset in tearDown.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.await;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.idle;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.image;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.pdf;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.setUpApplication;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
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
import com.pellezo.pdfreader.pdfeditor.signpdf.stickerview.StickerView;
import com.tom_roush.pdfbox.contentstream.PDFStreamEngine;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.contentstream.operator.state.Concatenate;
import com.tom_roush.pdfbox.contentstream.operator.state.Restore;
import com.tom_roush.pdfbox.contentstream.operator.state.Save;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.util.Matrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        app = setUpApplication();
        root = Environment.getExternalStorageDirectory();
        // The folder the pad saves PNGs into, under the external cache; signature() writes the
        // test signatures here too.
        signatures = new File(app.getExternalCacheDir(), "signature");
    }

    @After
    public void tearDown() {
        // The purchase flag and the grant set are static and would otherwise carry over into the
        // next test.
        PlayBilling.setPurchased(false);
        UriGrants.writable.clear();
    }

    @Test
    public void c18_signaturePad_drawColourWidthClear_doneSavesPngAndReturnsItToTheReader() throws Exception {
        open(pdf("a.pdf", 2));
        // Create, in the signature dialog, launches the pad for a result.
        signatureDialog().getDialog().findViewById(R.id.create_signature_btn).performClick();
        idle();
        ShadowActivity.IntentForResult create = shadowOf(reader).getNextStartedActivityForResult();
        // The pad's request code; receiveResult below replays it to the reader.
        assertEquals(6005, create.requestCode);
        // The reader chooses the target PNG inside the signature folder and passes it as the path
        // extra.
        File png = new File(create.intent.getStringExtra("path"));
        assertEquals(signatures, png.getParentFile());
        assertTrue(png.getName().endsWith(".png"));

        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class, create.intent).setup().get();
        SignaturePad view = pad.findViewById(R.id.signature_pad);
        RecyclerView colours = pad.findViewById(R.id.rcv_color);
        assertEquals(7, colours.getAdapter().getItemCount());
        colours.getChildAt(1).performClick(); // red
        idle();
        // Only the chosen colour row shows its check mark.
        assertEquals(View.GONE, colours.getChildAt(0).findViewById(R.id.img_check).getVisibility());
        assertEquals(View.VISIBLE, colours.getChildAt(1).findViewById(R.id.img_check).getVisibility());
        // The pad's private paint, read by reflection, has taken the chosen colour.
        assertEquals(Color.RED, ((Paint) field(view, "mPaint")).getColor());
        SeekBar width = pad.findViewById(R.id.seekbar);
        // A touch with no movement at the bar's centre sets the progress to where the touch lands
        // on the track.
        drag(width, width.getWidth() / 2f, width.getHeight() / 2f, 0, 0);
        int progress = width.getProgress();
        assertTrue(progress > 0);
        // The width value becomes the minimum width as it is, and the maximum width times 2.4
        // rounded: a progress of 50 gives 120.
        assertEquals(progress, field(view, "mMinWidth"));
        assertEquals(Math.round(progress * 2.4f), field(view, "mMaxWidth")); // pixels at this density

        stroke(view);
        assertFalse(view.isEmpty());
        pad.findViewById(R.id.clear_btn).performClick();
        assertTrue(view.isEmpty());
        pad.findViewById(R.id.done_btn).performClick(); // an empty pad is not saved
        // The refused save shows an error toast, keeps the pad open and writes no PNG.
        await(() -> app.getString(R.string.toast_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pad.isFinishing());
        assertFalse(png.exists());

        stroke(view);
        pad.findViewById(R.id.done_btn).performClick();
        // With a stroke drawn, done finishes the pad with RESULT_OK and the PNG's file URI as
        // data.
        await(pad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        Intent result = shadowOf(pad).getResultIntent();
        assertEquals(Uri.fromFile(png), result.getData());
        assertTrue(png.length() > 0);

        // Passing the result to the reader as the framework would turns the PNG into the sticker.
        shadowOf(reader).receiveResult(create.intent, Activity.RESULT_OK, result);
        StickerView sticker = awaitSticker();
        // The annotation bar's title switches to fill & sign.
        assertEquals(app.getString(R.string.fill_sign), text(reader.findViewById(R.id.annotation_title)));
        assertTrue(sticker.isShown());
    }

    @Test
    public void c18_signaturePadWithoutPath_finishesAtOnce() {
        // Without a path extra the pad finishes during setup.
        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class,
                new Intent(app, SignaturePadActivity.class)).setup().get();
        assertTrue(pad.isFinishing());
    }

    @Test
    public void c17_fillAndSign_useSaved_moveScaleRotate_doneStampsItOnTheShownPageAtTheSticker() throws Exception {
        File doc = pdf("a.pdf", 2);
        // Zero minutes old, so it is the newest signature and sits in the first row.
        signature("s.png", 0);
        open(doc);
        // A swipe from 80% to 20% of the width turns to page two, which the indicator has to show.
        drag(reader.readerView, reader.readerView.getWidth() * 0.8f, reader.readerView.getHeight() / 2f, -reader.readerView.getWidth() * 0.6f, 0);
        await(() -> text(reader.findViewById(R.id.text_page)).equals("2 / 2"));

        StickerView sticker = useSignature();

        View pages = reader.readerView;
        // The sticker lives inside the page view; adding the page's left and top turns page
        // coordinates into readerView coordinates for the drags.
        View page = (View) sticker.getParent();
        float left = page.getLeft(), top = page.getTop();
        RectF start = sticker.getImageRect();
        assertTrue(start.toString(), start.left >= 0 && start.right <= page.getWidth()); // starts on the page
        // Moves the sticker's centre to the page's horizontal centre and 20 pixels up; its
        // rectangle has to follow within one pixel.
        float dx = page.getWidth() / 2f - start.centerX(), dy = -20;
        drag(pages, left + start.centerX(), top + start.centerY(), dx, dy);
        RectF moved = sticker.getImageRect();
        assertEquals(start.left + dx, moved.left, 1);
        assertEquals(start.top + dy, moved.top, 1);

        // Four x,y pairs; the pair at 6 and 7 serves as the scale handle and the pair at 2 and 3
        // as the rotate handle.
        float[] corners = handles(sticker);
        drag(pages, left + corners[6], top + corners[7], -moved.width() / 5, -moved.height() / 5); // scale handle
        RectF scaled = sticker.getImageRect();
        // Dragging the corner inward by a fifth of the size shrinks it by more than 10% while
        // keeping its aspect ratio and its centre.
        assertTrue(scaled.width() < moved.width() * 0.9f);
        assertEquals(moved.width() / moved.height(), scaled.width() / scaled.height(), 0.05f);
        assertEquals(moved.centerX(), scaled.centerX(), 1);
        corners = handles(sticker);
        // Pulling the other handle down by half the height has to turn the sticker by more than 10
        // degrees.
        drag(pages, left + corners[2], top + corners[3], 0, scaled.height() / 2); // rotate handle
        assertTrue(Math.abs(sticker.getRotation()) > 10);
        // Taken before done(): the expected stamp, in PDF points.
        float[] expected = placement(sticker);

        done();
        // Page index 1 is the shown second page; the first page has no image.
        assertArrayEquals(expected, stamp(doc, 1), 2);
        assertNull(stamp(doc, 0));
        // The save counter rises by one for each successful save.
        assertEquals(1, MediaSessionCompat.getIntSetting(app, "SAVE_COUNT", 0));
        assertEquals("2 / 2", text(reader.findViewById(R.id.text_page))); // shown again, with the stamp
        // After saving, the sticker is gone.
        assertFalse(reader.readerView.hasImageSign());
    }

    @Test
    public void c17_signatureList_newestFirst_deleteFollowsTheRows_editReopensThePad_pickedImageIsUsed() throws Exception {
        // Ages of 2, 1 and 0 minutes; with the newest first, the rows read new, mid, old.
        File old = signature("old.png", 2);
        File mid = signature("mid.png", 1);
        File newest = signature("new.png", 0);
        open(pdf("a.pdf", 1));
        RecyclerView rows = signatureDialog().getDialog().findViewById(R.id.rcv_signature);
        assertEquals(3, rows.getChildCount());
        // Deleting row 1 removes mid.png, and old moves up into row 1.
        rows.getChildAt(1).findViewById(R.id.delete_btn).performClick();
        idle();
        assertFalse(mid.exists());
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.delete_btn).performClick(); // the row that moved up
        idle();
        assertFalse(old.exists());
        assertTrue(newest.exists());

        // Edit closes the dialog and relaunches the pad on the same file path.
        rows.getChildAt(0).findViewById(R.id.edit_btn).performClick();
        idle();
        assertNull(reader.getSupportFragmentManager().findFragmentByTag("FileListDialog"));
        ShadowActivity.IntentForResult edit = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(6005, edit.requestCode);
        assertEquals(SignaturePadActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(newest.getPath(), edit.intent.getStringExtra("path"));

        // The image button in the signature dialog opens a chooser for an image.
        signatureDialog().getDialog().findViewById(R.id.image_signature_btn).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(6006, pick.requestCode);
        assertPicksAnImage(pick.intent);
        // A picked image URI becomes the sticker, just as a drawn signature does.
        shadowOf(reader).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(root, "photo.png", 120, 90, Color.TRANSPARENT))));
        awaitSticker();
        assertEquals(app.getString(R.string.fill_sign), text(reader.findViewById(R.id.annotation_title)));
    }

    @Test
    public void c17_freeUser_savesUseUpTheQuota_thenTheSubscriptionDialog_untilPaid() throws Exception {
        File doc = pdf("a.pdf", 1);
        signature("s.png", 0);
        MediaSessionCompat.putSetting(app, "SAVE_COUNT", "4"); // earlier saves; a free user has 5
        open(doc);
        useSignature();
        done();
        // The fifth save still stamps the page and brings the count to five.
        assertNotNull(stamp(doc, 0));
        assertEquals(5, MediaSessionCompat.getIntSetting(app, "SAVE_COUNT", 0));
        // Kept to prove that the refused saves below leave the file unchanged.
        byte[] saved = Files.readAllBytes(doc.toPath());

        useSignature();
        tap(reader.findViewById(R.id.annotation_done));
        idle();
        // Over the quota, done shows the premium offer instead of saving.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(app.getString(R.string.dialog_message_premium), text(offer.findViewById(android.R.id.message)));
        offer.getButton(BUTTON_POSITIVE).performClick(); // unpaid: nothing unlocks
        idle();
        assertEquals(app.getString(R.string.toast_purchase_failed), ShadowToast.getTextOfLatestToast());
        // The sticker stays, so the edit can still be saved after paying.
        assertTrue(reader.readerView.hasImageSign());
        assertArrayEquals(saved, Files.readAllBytes(doc.toPath()));

        // Once purchased, the same offer button unlocks and the next save goes through.
        PlayBilling.setPurchased(true);
        tap(reader.findViewById(R.id.annotation_done));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick(); // paid now
        idle();
        assertTrue(MediaSessionCompat.V0(app));
        done();
        // The file changed, so this save went through with the counter already at five.
        assertFalse(Arrays.equals(saved, Files.readAllBytes(doc.toPath())));
    }

    @Test
    public void c17_saveFails_errorToast_stickerGoes_quotaUntouched() throws Exception {
        File doc = pdf("a.pdf", 1);
        signature("s.png", 0);
        open(doc);
        useSignature();
        assertTrue(doc.delete()); // gone behind the reader's back
        // Counting toasts lets the wait see a new one even when its text matches an earlier toast.
        int toasts = ShadowToast.shownToastCount();
        tap(reader.findViewById(R.id.annotation_done));
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.toast_error), ShadowToast.getTextOfLatestToast());
        // On failure the sticker is removed, the counter stays at 0 and the deleted file is not
        // recreated.
        assertFalse(reader.readerView.hasImageSign());
        assertEquals(0, MediaSessionCompat.getIntSetting(app, "SAVE_COUNT", 0));
        assertFalse(doc.exists());
    }

    @Test
    public void c17_passwordDocument_theStampedDocumentKeepsItsPassword() throws Exception {
        // Built here rather than with pdf(), since it needs a user password.
        File doc = new File(root, "locked.pdf");
        try (PDDocument d = new PDDocument()) {
            d.addPage(new PDPage());
            d.protect(new StandardProtectionPolicy("owner", "secret", new AccessPermission()));
            d.save(doc);
        }
        signature("s.png", 0);
        reader = Robolectric.buildActivity(PdfReaderActivity.class,
                new Intent(app, PdfReaderActivity.class).putExtra("data", FileScanner.toItem(doc))).setup().get();
        // A password document shows the AlertDialog prompt instead of its pages.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.edit_text)).setText("secret");
        ask.getButton(BUTTON_POSITIVE).performClick();
        // The indicator reading 1 / 1 shows that the decrypted document is displayed.
        await(() -> text(reader.findViewById(R.id.text_page)).equals("1 / 1"));

        useSignature();
        done();
        try {
            // Loading without the password has to throw InvalidPasswordException.
            PDDocument.load(doc).close();
            fail("the password is gone");
        } catch (InvalidPasswordException expected) {
            // still locked
        }
        // With the password, the stamp is found on page 0.
        assertNotNull(stamp(doc, "secret", 0));
    }

    @Test
    public void c19_insertImage_pickedPictureBecomesTheSticker_doneStampsIt() throws Exception {
        File doc = pdf("a.pdf", 1);
        File photo = image(root, "photo.png", 120, 90, Color.TRANSPARENT);
        open(doc);
        // The annotation tab opens the AnnotationSheet dialog fragment.
        tap(reader.findViewById(R.id.annotation_btn));
        idle();
        AnnotationSheet sheet = (AnnotationSheet) reader.getSupportFragmentManager().findFragmentByTag("AnnotationSheet");
        sheet.getDialog().findViewById(R.id.annotation_image_btn).performClick();
        idle();
        assertEquals(app.getString(R.string.annotation_image), text(reader.findViewById(R.id.annotation_title)));
        ShadowActivity.IntentForResult pick = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(6007, pick.requestCode);
        assertPicksAnImage(pick.intent);

        shadowOf(reader).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StickerView sticker = awaitSticker();
        View page = (View) sticker.getParent();
        RectF placed = sticker.getImageRect();
        assertEquals(page.getWidth() / 2f, placed.centerX(), 1); // centred on the page
        assertEquals(page.getHeight() / 2f, placed.centerY(), 1);
        int width = page.getWidth();
        doubleTap(reader.readerView, page.getLeft() + 5, page.getTop() + 5); // zooms the page in
        assertTrue(page.getWidth() > width);
        assertEquals(placed.toString(), sticker.getImageRect().toString()); // the sticker stays where it was
        float[] expected = placement(sticker);
        done();
        assertArrayEquals(expected, stamp(doc, 0), 2);
        // Inserting an image counts as a save, just like a signature.
        assertEquals(1, MediaSessionCompat.getIntSetting(app, "SAVE_COUNT", 0));
    }

    @Test
    @Config(shadows = UriGrants.class)
    public void c21_readOnlyDocument_editOffersSaveACopy_theCopyIsWrittenAndTakesTheSignature() throws Exception {
        File original = pdf("shared.pdf", 1);
        File copy = new File(root, "copy.pdf");
        // The source is a plain content URI that has only a read grant; the target is a
        // document-provider URI that the picker would return.
        Uri source = Uri.parse("content://com.example.files/docs/shared.pdf");
        Uri target = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Acopy.pdf");
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Each supplier opens a fresh stream on the local file behind its URI, so reads and writes
        // reach the real files.
        resolver.registerInputStreamSupplier(source, () -> input(original));
        resolver.registerInputStreamSupplier(target, () -> input(copy));
        resolver.registerOutputStreamSupplier(target, () -> output(copy));
        UriGrants.writable.add(target); // the picker grants write access to what it creates
        byte[] before = Files.readAllBytes(original.toPath());
        signature("s.png", 0);
        // The read grant flag matches how another app would share the document.
        open(new Intent(Intent.ACTION_VIEW, source).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setClass(app, PdfReaderActivity.class));

        tap(reader.findViewById(R.id.annotation_btn)); // an image is an edit too; Exit leaves it at that
        idle();
        ((AnnotationSheet) reader.getSupportFragmentManager().findFragmentByTag("AnnotationSheet"))
                .getDialog().findViewById(R.id.annotation_image_btn).performClick();
        idle();
        AlertDialog readOnly = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_message_pdf_read_only), text(readOnly.findViewById(android.R.id.message)));
        // Negative declines the copy, so nothing is launched.
        readOnly.getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(reader).getNextStartedActivityForResult());

        tap(reader.findViewById(R.id.fill_sign_btn));
        idle();
        readOnly = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_message_pdf_read_only), text(readOnly.findViewById(android.R.id.message)));
        readOnly.getButton(BUTTON_POSITIVE).performClick(); // save a copy
        idle();
        ShadowActivity.IntentForResult create = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(6010, create.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        assertEquals("application/pdf", create.intent.getType());
        // The suggested title is the source document's name.
        assertEquals("shared.pdf", create.intent.getStringExtra(Intent.EXTRA_TITLE));

        int toasts = ShadowToast.shownToastCount();
        // Returning the target URI makes the reader copy the source into it.
        shadowOf(reader).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(target));
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.toast_saved), ShadowToast.getTextOfLatestToast());
        // The copy is byte-for-byte the original before any stamp.
        assertArrayEquals(before, Files.readAllBytes(copy.toPath()));
        await(() -> !reader.loading); // the reader goes on with the copy

        float[] expected = placement(useSignature()); // the copy is writable
        done();
        assertArrayEquals(expected, stamp(copy, 0), 2);
        // The original is untouched; only the copy carries the stamp.
        assertArrayEquals(before, Files.readAllBytes(original.toPath()));
    }

    // ---- helpers

    /** Fill & Sign, then a tap on the newest saved signature: it becomes the sticker on the shown page. */
    private StickerView useSignature() {
        // Row 0 is the newest signature; tapping it closes the dialog and places the sticker.
        RecyclerView rows = signatureDialog().getDialog().findViewById(R.id.rcv_signature);
        rows.getChildAt(0).performClick();
        StickerView sticker = awaitSticker();
        assertNull(reader.getSupportFragmentManager().findFragmentByTag("FileListDialog"));
        return sticker;
    }

    /** Done on the sticker, then the save's toast. */
    private void done() {
        // Counting toasts instead of reading their text avoids matching an older saved toast.
        int toasts = ShadowToast.shownToastCount();
        tap(reader.findViewById(R.id.annotation_done));
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.toast_saved), ShadowToast.getTextOfLatestToast());
        await(() -> !reader.loading); // the saved document opens again
    }

    /**
     * The reader wraps an ACTION_PICK for any image type inside a chooser; both layers are
     * checked.
     */
    private static void assertPicksAnImage(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    /**
     * Checked exceptions become unchecked so that these fit the resolver's stream supplier
     * lambdas.
     */
    private static InputStream input(File file) {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * FileOutputStream truncates the file, so each write replaces the copy's content.
     */
    private static OutputStream output(File file) {
        try {
            return new FileOutputStream(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A signature image as the pad leaves it, made minutesAgo minutes ago. */
    private File signature(String name, int minutesAgo) throws IOException {
        // A transparent 200 by 100 PNG in the signature folder.
        File file = image(signatures, name, 200, 100, Color.TRANSPARENT);
        // The backdated modification time decides its place in the newest-first list: 2 minutes
        // ago is 120,000 ms earlier.
        assertTrue(file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L));
        return file;
    }

    /** Draws the screen once, as the display does, and returns the sticker's corners (its handles are drawn there). */
    private float[] handles(StickerView sticker) {
        View screen = reader.getWindow().getDecorView();
        // A full draw into a throwaway bitmap gives the corners the values that the display would
        // use.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return sticker.getMappedPoints(sticker.matrix);
    }

    /** Where the sticker sits on its page, in PDF points: x, y (from the bottom), width, height. */
    private static float[] placement(StickerView sticker) {
        View page = (View) sticker.getParent();
        RectF r = sticker.getImageRect();
        // Scale from view pixels to points on each axis: on a 1224-pixel-wide page sx is 0.5, so a
        // left edge at 200 px is x 100 pt. The y value flips the bottom edge, since PDF y counts
        // up from the bottom.
        float sx = PAGE_W / page.getWidth(), sy = PAGE_H / page.getHeight();
        return new float[]{r.left * sx, PAGE_H - r.bottom * sy, r.width() * sx, r.height() * sy};
    }

    /** Where the page's image is drawn, in PDF points (x, y, width, height); null for none. */
    private static float[] stamp(File file, int pageIndex) throws IOException {
        return stamp(file, "", pageIndex);
    }

    private static float[] stamp(File file, String password, int pageIndex) throws IOException {
        // Loads with the given password, so encrypted output can be checked too.
        try (PDDocument doc = PDDocument.load(file, password)) {
            PDPage page = doc.getPage(pageIndex);
            float[][] found = {null};
            // Only the operators needed to track the transform are registered; the base engine
            // handles the rest.
            PDFStreamEngine engine = new PDFStreamEngine() {
                @Override
                protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
                    // For an image XObject, the current matrix maps the unit square, so its
                    // translation is the origin and its scale is the width and height; with
                    // several images, the last one drawn wins.
                    if ("Do".equals(operator.getName())
                            && page.getResources().getXObject((COSName) operands.get(0)) instanceof PDImageXObject) {
                        Matrix m = getGraphicsState().getCurrentTransformationMatrix();
                        found[0] = new float[]{m.getTranslateX(), m.getTranslateY(), m.getScaleX(), m.getScaleY()};
                    }
                    super.processOperator(operator, operands);
                }
            };
            // Concatenate, Save and Restore keep the current transformation matrix correct through
            // nested graphics states.
            engine.addOperator(new Concatenate());
            engine.addOperator(new Save());
            engine.addOperator(new Restore());
            engine.processPage(page);
            return found[0];
        }
    }

    /** Opens the reader on a stored file, as a list row does, and waits for its pages. */
    private void open(File file) {
        open(new Intent(app, PdfReaderActivity.class).putExtra("data", FileScanner.toItem(file)));
    }

    private void open(Intent intent) {
        reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        // An indicator starting with "1 / " means the first page is on screen.
        await(() -> text(reader.findViewById(R.id.text_page)).startsWith("1 / "));
    }

    private FileListDialog signatureDialog() {
        tap(reader.findViewById(R.id.fill_sign_btn));
        idle();
        // Found by its fragment tag; null if the tab did not open it.
        return (FileListDialog) reader.getSupportFragmentManager().findFragmentByTag("FileListDialog");
    }

    private StickerView sticker() {
        // Searches the displayed page view's children for the sticker, returning null when there
        // is none.
        ViewGroup page = (ViewGroup) reader.readerView.getDisplayedView();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof StickerView) {
                return (StickerView) page.getChildAt(i);
            }
        }
        return null;
    }

    private StickerView awaitSticker() {
        // hasImageSign turns true once a sticker has been placed.
        await(() -> reader.readerView.hasImageSign());
        return sticker();
    }

    /** A tap as the reader's tab buttons take it (their touch listener clicks on the lift). */
    private static void tap(View view) {
        // Down and up 50 ms apart at (1, 1), inside the button.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Two quick taps at (x, y). */
    private static void doubleTap(View view, float x, float y) {
        // The second tap starts 150 ms after the first, so the pair falls inside the double-tap
        // window.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A pen stroke across the signature pad. */
    private static void stroke(View view) {
        drag(view, view.getWidth() * 0.2f, view.getHeight() * 0.3f, view.getWidth() * 0.5f, view.getHeight() * 0.3f);
    }

    /** A one-finger drag from (x, y) by (dx, dy), in ten steps. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten equal moves, 20 ms apart: a dx of 100 moves 10 per step and ends at x + 100 before
        // the lift at 220 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        // Looks only at fields declared by the object's exact class; inherited fields are not
        // found.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Answers URI permission checks as the system would: write access only where the test granted it. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class UriGrants extends ShadowContextImpl {
        /**
         * Static so that the shadow instance and the test share it; tearDown clears it.
         */
        static final Set<Uri> writable = new HashSet<>();

        @Implementation
        protected int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
            // Checks without the write flag always pass; a write check passes only for URIs in
            // writable.
            return (modeFlags & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == 0 || writable.contains(uri)
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
    }
}
