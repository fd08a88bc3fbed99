/*
 * Drives the tools screen and its three PDF tools (images to PDF, compress, PDF to images) under
 * Robolectric. Each test builds the main activity, clicks its tools button and rebuilds the
 * captured ExtensionsActivity intent as a real activity. It then feeds picker results back through
 * the activity shadow and reads the outcome from dialogs and from files under the app's external
 * files directory. PlayBilling's purchased flag is static and shared by every test, so setUp and
 * tearDown both reset it, and paidTools sets it before the main screen is built. Source PDFs are
 * written with PdfBox into the cache directory; pickAndProcess hands them over as file-provider
 * content URIs and builds the processing activity that the tools screen starts.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.assertLocked;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.await;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.dialog;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.idle;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.image;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.press;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.setUpApplication;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.FileProvider;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionsActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ScreenshotActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import unnamed.PlayBilling;

/** Jobs D1..D4: the tools screen reached from the main screen's tools button, and its three PDF tools. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
    /**
     * Set in setUp and used for resource strings and for the cache and external files directories
     * that locate inputs and outputs.
     */
    private Application app;

    /**
     * Runs before each test, so every test starts unpaid unless it calls paidTools; d1 relies on
     * the unpaid state.
     */
    @Before
    public void setUp() {
        app = setUpApplication();
        PlayBilling.setPurchased(false);
    }

    @After
    public void tearDown() {
        PlayBilling.setPurchased(false); // static: outlives a test, and other classes start unpaid
    }

    /**
     * Unpaid user: the three paid tools each answer with the premium offer and start nothing,
     * while screenshots starts its screen at once.
     */
    @Test
    public void d1_tools_freeUserSeesLocks_lockedToolsOfferSubscription_screenshotsOpen() {
        ExtensionsActivity tools = tools();
        // isShown needs the view and every ancestor to be visible in an attached window, so this
        // checks that the whole row is on screen.
        for (int id : new int[]{R.id.ll_screenshot, R.id.ll_image_to_pdf, R.id.ll_compress, R.id.ll_pdf_to_image}) {
            assertTrue(tools.findViewById(id).isShown());
        }
        for (int id : new int[]{R.id.image_vip1, R.id.image_vip2, R.id.image_vip3}) {
            assertEquals(View.VISIBLE, tools.findViewById(id).getVisibility());
        }
        // Each offer is closed with the negative button before the next tool is clicked, and no
        // activity for result may have started in the meantime.
        for (int id : new int[]{R.id.ll_image_to_pdf, R.id.ll_compress, R.id.ll_pdf_to_image}) {
            tools.findViewById(id).performClick();
            AlertDialog offer = dialog();
            assertEquals(app.getString(R.string.dialog_title_premium), title(offer));
            assertNull(shadowOf(tools).getNextStartedActivityForResult());
            press(offer, BUTTON_NEGATIVE);
        }
        tools.findViewById(R.id.ll_screenshot).performClick();
        // started() also drains the for-result record, so the null check further down only sees
        // what the compress click starts.
        assertEquals(ScreenshotActivity.class.getName(), started(tools).getComponent().getClassName());

        // subscribing with the store unpaid unlocks nothing
        tools.findViewById(R.id.ll_compress).performClick();
        // Accepting the offer while PlayBilling is unpaid must leave V0(app) false and start no
        // picker.
        press(dialog(), BUTTON_POSITIVE);
        assertFalse(MediaSessionCompat.V0(app));
        assertNull(shadowOf(tools).getNextStartedActivityForResult());

        tools.findViewById(R.id.back_btn).performClick(); // no interstitial fills: the screen closes
        assertTrue(tools.isFinishing());
    }

    /**
     * Paid user: the badge is gone and the tool opens a multi-select image picker, wrapped in the
     * started intent's EXTRA_INTENT.
     */
    @Test
    public void d2_imageToPdf_twoPickedImagesMakeAPasswordProtectedPdf() throws Exception {
        ExtensionsActivity tools = paidTools();
        assertEquals(View.GONE, tools.findViewById(R.id.image_vip1).getVisibility());
        tools.findViewById(R.id.ll_image_to_pdf).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tools).getNextStartedActivityForResult();
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Intent result = new Intent();
        // Two picked images arrive as ClipData items: a 300x200 red JPEG, then a 200x300 blue PNG,
        // so the PDF should have two pages.
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(image(app.getCacheDir(), "a.jpg", 300, 200, Color.RED)));
        clip.addItem(new ClipData.Item(Uri.fromFile(image(app.getCacheDir(), "b.png", 200, 300, Color.BLUE))));
        result.setClipData(clip);
        shadowOf(tools).receiveResult(pick.intent, Activity.RESULT_OK, result);
        AlertDialog ask = dialog();
        assertEquals(app.getString(R.string.dialog_title_convert_to_pdf), title(ask));
        EditText name = ask.findViewById(R.id.edit1);
        // The suggested name is PDF_, eight digits, an underscore and six digits.
        assertTrue(name.getText().toString().matches("PDF_\\d{8}_\\d{6}"));
        // A name of only whitespace counts as empty, so the button is disabled exactly as it would
        // be for no text.
        name.setText(" ");
        assertFalse(ask.getButton(BUTTON_POSITIVE).isEnabled()); // an empty name is refused
        name.setText("scan");
        assertTrue(ask.getButton(BUTTON_POSITIVE).isEnabled());
        // The password field stays hidden until the checkbox is ticked, and only then is its text
        // used.
        assertFalse(ask.findViewById(R.id.input_password).isShown());
        ((CheckBox) ask.findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(ask.findViewById(R.id.input_password).isShown());
        ((EditText) ask.findViewById(R.id.edit2)).setText("pw");
        press(ask, BUTTON_POSITIVE);

        // The output is named after the dialog text: "scan" becomes Documents/scan.pdf under the
        // external files directory.
        File out = new File(app.getExternalFilesDir(null), "Documents/scan.pdf");
        assertTrue(savedNotice().contains(out.getPath()));
        assertLocked(out, "pw", 2);
    }

    /**
     * A single pick comes back through setData rather than ClipData, and with the checkbox left
     * clear no password is set.
     */
    @Test
    public void d2_imageToPdf_singlePickedImageWithoutPassword_opensFreely() throws Exception {
        ExtensionsActivity tools = paidTools();
        convert(tools, Uri.fromFile(image(app.getCacheDir(), "c.jpg", 100, 100, Color.BLACK)), "one");
        assertTrue(savedNotice().contains("one.pdf"));
        // Loading with no password only works because none was set; one picked image gives one
        // page.
        try (PDDocument doc = PDDocument.load(new File(app.getExternalFilesDir(null), "Documents/one.pdf"))) {
            assertEquals(1, doc.getNumberOfPages());
        }
        press(dialog(), R.id.ok_btn);
        assertFalse(tools.isFinishing()); // the notice closes, the tools stay
    }

    /**
     * Compression must shrink a PDF of noisy full-quality JPEGs while keeping its page count and
     * each image's 600x800 pixel size.
     */
    @Test
    public void d3_compress_pickedPdfWithLargeImagesIsWrittenSmallerWithItsPages() throws Exception {
        File source = imagePdf("report.pdf", 2);
        ExtensionProcessActivity process = pickAndProcess(R.id.ll_compress, source);
        assertEquals(app.getString(R.string.menu_compress_pdf), ((TextView) process.findViewById(R.id.text_title)).getText().toString());

        // The output takes the source's base name plus _compressed: report.pdf becomes
        // Documents/report_compressed.pdf.
        File out = new File(app.getExternalFilesDir(null), "Documents/report_compressed.pdf");
        assertTrue(savedNotice().contains(out.getPath()));
        // The progress ring must reach 100 once the saved notice is up.
        assertEquals(100, ((DonutProgress) process.findViewById(R.id.circle_progress)).getProgress());
        // The message shows both byte counts when the output is not smaller.
        assertTrue(out.length() + " < " + source.length(), out.length() < source.length());
        try (PDDocument doc = PDDocument.load(out)) {
            assertEquals(2, doc.getNumberOfPages());
            for (PDPage page : doc.getPages()) { // each recompressed image still reads as an image
                PDResources resources = page.getResources();
                // imagePdf draws exactly one image per page, so the first XObject name on each
                // page is that image.
                PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
                assertEquals(600, image.getWidth());
                assertEquals(800, image.getHeight());
            }
        }
        press(dialog(), R.id.ok_btn);
        // Unlike the tools screen in d2, the processing screen finishes when its notice is closed.
        assertTrue(process.isFinishing());
    }

    /**
     * locked.pdf has three pages and "pw" as both user and owner password; the compressed copy
     * must open with that password too.
     */
    @Test
    public void d3_compress_protectedPdf_afterItsPasswordTheCopyNeedsItToo() throws Exception {
        pickAndProcess(R.id.ll_compress, textPdf("locked.pdf", 3, "pw"));
        // The lambda returns null until the shown dialog has a password field, which separates it
        // from any earlier dialog.
        AlertDialog ask = await(() -> dialog().findViewById(R.id.edit_text) != null ? dialog() : null);
        ((EditText) ask.findViewById(R.id.edit_text)).setText("pw");
        press(ask, BUTTON_POSITIVE);
        File out = new File(app.getExternalFilesDir(null), "Documents/locked_compressed.pdf");
        assertTrue(savedNotice().contains(out.getPath()));
        assertLocked(out, "pw", 3);
    }

    /**
     * PDF to images: the page-range dialog starts at 1 to the page count and refuses ranges
     * outside it.
     */
    @Test
    public void d4_pdfToImages_rangeIsValidated_thenOneImagePerPageOfTheRange() throws Exception {
        pickAndProcess(R.id.ll_pdf_to_image, textPdf("book.pdf", 4, null));
        AlertDialog range = await(() -> dialog().findViewById(R.id.edit1) != null ? dialog() : null);
        EditText from = range.findViewById(R.id.edit1), to = range.findViewById(R.id.edit2);
        assertEquals("1", from.getText().toString());
        assertEquals("4", to.getText().toString());
        View ok = range.getButton(BUTTON_POSITIVE);
        assertTrue(ok.isEnabled());
        // Each bad pair breaks one rule for a four-page book: from 0 is below 1, 3..2 runs
        // backwards, and 2..5 runs past page 4.
        for (String[] bad : new String[][]{{"0", "2"}, {"3", "2"}, {"2", "5"}}) {
            from.setText(bad[0]);
            to.setText(bad[1]);
            assertFalse(bad[0] + ".." + bad[1], ok.isEnabled());
        }
        from.setText("2");
        to.setText("3");
        assertTrue(ok.isEnabled());
        press(range, BUTTON_POSITIVE);

        // Images go to Screenshots/<base name> and are named <base name>_<page>.jpg, so pages 2
        // and 3 give book_2.jpg and book_3.jpg.
        File dir = new File(app.getExternalFilesDir(null), "Screenshots/book");
        assertTrue(savedNotice().contains(dir.getPath()));
        // The directory listing has no fixed order, so the names are sorted before they are
        // compared.
        assertEquals(Arrays.asList("book_2.jpg", "book_3.jpg"), sorted(dir.list()));
        for (File image : dir.listFiles()) {
            assertTrue(image.length() > 0);
        }
    }

    /**
     * Six pages keep the export running while back is pressed, which asks before leaving instead
     * of finishing at once.
     */
    @Test
    public void d4_pdfToImages_backWhileExporting_asksBeforeLeaving() throws Exception {
        ExtensionProcessActivity process = pickAndProcess(R.id.ll_pdf_to_image, textPdf("long.pdf", 6, null));
        AlertDialog range = await(() -> dialog().findViewById(R.id.edit1) != null ? dialog() : null);
        // The OK button is clicked directly instead of through press, so the main looper is
        // stepped by hand on the next line.
        range.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // OK starts the export; its end waits for the UI thread
        process.findViewById(R.id.back_btn).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exit dialog's title is the exit button text with a question mark added.
        assertEquals(app.getString(R.string.dialog_button_exit) + "?", title(exit));
        assertFalse(process.isFinishing());
        press(exit, BUTTON_POSITIVE);
        assertTrue(process.isFinishing());
    }

    /**
     * A protected PDF asks for its password again after a wrong one and then shows the range
     * dialog; a file that does not parse ends in an error.
     */
    @Test
    public void d4_pdfToImages_protectedPdfAsksItsPassword_brokenPdfShowsError() throws Exception {
        ExtensionProcessActivity process = pickAndProcess(R.id.ll_pdf_to_image, textPdf("secret.pdf", 2, "pw"));
        AlertDialog ask = await(() -> dialog().findViewById(R.id.edit_text) != null ? dialog() : null);
        assertEquals(app.getString(R.string.dialog_message_document_protected), title(ask));
        assertFalse(ask.getButton(BUTTON_POSITIVE).isEnabled()); // OK needs text
        ((EditText) ask.findViewById(R.id.edit_text)).setText("wrong");
        press(ask, BUTTON_POSITIVE);
        // A wrong password must bring up a fresh dialog that still asks for a password, not leave
        // the old one open.
        AlertDialog again = dialog();
        assertTrue(again != ask && again.isShowing() && again.findViewById(R.id.edit_text) != null);
        ((EditText) again.findViewById(R.id.edit_text)).setText("pw");
        press(again, BUTTON_POSITIVE);
        // After the correct password, the range dialog's upper bound is the document's page count
        // of 2.
        assertEquals("2", ((EditText) dialog().findViewById(R.id.edit2)).getText().toString());

        File broken = new File(app.getCacheDir(), "broken.pdf");
        // The file begins with a PDF header followed by text that does not parse as a PDF.
        Files.write(broken.toPath(), "%PDF-1.4 not really".getBytes());
        process = pickAndProcess(R.id.ll_pdf_to_image, broken);
        // The lambda skips the range dialog (it has edit1) and waits for one titled with the error
        // string.
        AlertDialog error = await(() -> dialog().findViewById(R.id.edit1) == null && title(dialog()).equals(app.getString(R.string.dialog_title_error)) ? dialog() : null);
        assertEquals(app.getString(R.string.file_corrupted), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        press(error, BUTTON_POSITIVE);
        assertTrue(process.isFinishing());
    }

    // ---- helpers

    /** The tools screen as the main screen's tools button starts it. */
    private ExtensionsActivity tools() {
        // The main screen is built and idled first so that its tools button is wired up before the
        // click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_extensions).performClick();
        Intent intent = started(main);
        assertEquals(ExtensionsActivity.class.getName(), intent.getComponent().getClassName());
        // The tools screen is built from the very intent the main screen started, so it gets
        // whatever extras that intent carries.
        ExtensionsActivity tools = Robolectric.buildActivity(ExtensionsActivity.class, intent).setup().get();
        idle();
        return tools;
    }

    /** The tools screen after the test has made the billing stand-in paid and the app has learnt it. */
    private ExtensionsActivity paidTools() {
        // Set before the main screen is built, so its start already sees the paid store.
        PlayBilling.setPurchased(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lambda yields null until V0(app) is true, and only then is the tools button clicked.
        await(() -> MediaSessionCompat.V0(app) ? true : null); // the main screen's purchase check at start
        main.findViewById(R.id.btn_extensions).performClick();
        Intent intent = started(main);
        ExtensionsActivity tools = Robolectric.buildActivity(ExtensionsActivity.class, intent).setup().get();
        idle();
        return tools;
    }

    /** Image to PDF with one picked image (the picker's single result), the name given, no password. */
    private void convert(ExtensionsActivity tools, Uri picked, String name) {
        tools.findViewById(R.id.ll_image_to_pdf).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tools).getNextStartedActivityForResult();
        // A single URI in setData is the picker's single-item result; the checkbox is never
        // ticked, so no password is set.
        shadowOf(tools).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.edit1)).setText(name);
        press(ask, BUTTON_POSITIVE);
    }

    /**
     * Paid tools screen → the tool's PDF picker → the picked document as a content URI of the app's
     * file provider → the processing screen that the tools screen starts.
     */
    private ExtensionProcessActivity pickAndProcess(int tool, File pdf) {
        // Each tool is reached through the paid screen, since the unpaid screen answers with the
        // premium offer instead of a picker.
        ExtensionsActivity tools = paidTools();
        tools.findViewById(tool).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tools).getNextStartedActivityForResult();
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        // getUriForFile throws if no provider with this authority covers the file's directory, so
        // the cache-dir fixtures must fall under it.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", pdf);
        shadowOf(tools).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // After the picker result, the tools screen starts the processing screen, and that screen
        // is rebuilt from this intent.
        Intent intent = started(tools);
        assertEquals(ExtensionProcessActivity.class.getName(), intent.getComponent().getClassName());
        ExtensionProcessActivity process = Robolectric.buildActivity(ExtensionProcessActivity.class, intent).setup().get();
        idle();
        return process;
    }

    /** A PDF whose pages each hold a large, finely detailed JPEG at full quality. */
    private File imagePdf(String name, int pages) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // Pixel size 600x800 is what d3 expects each recompressed image to keep.
        int w = 600, h = 800;
        int[] pixels = new int[w * h];
        // Seed 1 gives the same noise, and so the same source size, on every run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Opaque alpha ORed with a random 24-bit colour per pixel; this noise leaves the JPEG
            // little to compress at quality 1.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                // Quality 1f is the highest, which makes the source as large as possible for the
                // size check in d3.
                PDImageXObject image = JPEGFactory.createFromImage(doc, bitmap, 1f);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    // The image is drawn at 300x400 points, but the stored image keeps its 600x800
                    // pixels.
                    content.drawImage(image, 0, 0, 300, 400);
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** A PDF of pages with a line of text each, protected by password unless it is null. */
    private File textPdf(String name, int pages, String password) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    // Each page gets "Page n" in 24-point Helvetica, 72 points from the left and
                    // 700 from the bottom, with n counting from 1.
                    content.newLineAtOffset(72, 700);
                    content.showText("Page " + (i + 1));
                    content.endText();
                }
            }
            if (password != null) {
                // The same string serves as user and owner password, with default permissions;
                // encryption takes effect on the save below.
                doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * Copies the names into a list and sorts it in natural string order, so a directory's listing
     * order does not matter.
     */
    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        list.sort(null);
        return list;
    }

    /** The activity that the screen started (taken from Robolectric's lists of started activities). */
    private static Intent started(Activity activity) {
        // Discards the pending for-result record so that later getNextStartedActivityForResult
        // checks only see activities started afterwards.
        shadowOf(activity).getNextStartedActivityForResult();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the app's "saved" notice, once the background job has shown it. */
    private static String savedNotice() {
        // The lambda returns the dialog's text2 view, null until the saved notice is up.
        TextView text = await(() -> dialog().findViewById(R.id.text2));
        return text.getText().toString();
    }
}
