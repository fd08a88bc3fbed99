/*
 * Robolectric tests that drive PdfReaderActivity through its own views and touch events: text
 * search, the outline dialog, highlight, underline and strike-out markup, ink drawing, copying
 * text, deleting annotations, and the save prompt shown on leaving. Each test writes small PDFs
 * with PDFBox into external storage and opens the reader with open(), which waits until a
 * ReaderPageView is shown and loading has ended. The test then acts through click, sheet, touch
 * and menu, advancing the main looper so that timed steps run. Where a change is saved, the file
 * is loaded again with PDFBox to check what was written. Every open() replaces the reader field,
 * so the helpers always act on the latest activity.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.await;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.dialog;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.find;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.idle;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.press;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.setUpApplication;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.SplashActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.SearchTaskResult;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.TextProcessor;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.TextWord;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AnnotationSheet;
import unnamed.ColorPickerDialogFragment;
import unnamed.FileScanner;
import unnamed.ReaderPageView;
import unnamed.ThicknessDialogFragment;

/** Jobs C11..C16, C20: the reader's search, outline, annotations, copy and saving changes. */
@RunWith(RobolectricTestRunner.class)
public class ReaderEditTest {
    private Application app;
    /**
     * External storage root; pdf() writes test files here, and DocsProvider resolves content URIs
     * against the same directory.
     */
    private File root;
    private PdfReaderActivity reader;

    @Before
    public void setUp() {
        app = setUpApplication();
        root = Environment.getExternalStorageDirectory();
        SearchTaskResult.set(null); // static: outlives a test
    }

    /**
     * Page texts: page 0 has one "alpha", page 1 has none and page 2 has two, so next goes from 0
     * to 2 and prev goes from 2 back to 0, skipping page 1; matching "Alpha" shows that the search
     * ignores case.
     */
    @Test
    public void c11_search_nextAndPreviousAcrossPages_notFound_noFurther() throws Exception {
        open(pdf("s.pdf", "alpha one", "nothing here", "beta alpha two alpha"));
        click(R.id.search_btn);
        assertTrue(reader.findViewById(R.id.search_view).isShown());

        reader.searchField.setText("Alpha");
        reader.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        await(() -> SearchTaskResult.get() != null);
        assertEquals(0, SearchTaskResult.get().pageNumber);
        RectF box = SearchTaskResult.get().searchBoxes[0];
        assertEquals(1, SearchTaskResult.get().searchBoxes.length);
        assertEquals(144, box.left, 2); // x 72 pt, in page units (2x points)
        // The text is drawn at y 700 on a 792 pt Letter page, so its baseline is 792 − 700 = 92 pt
        // from the top, which is 184 in page units.
        assertTrue(box.top < 184 && box.bottom > 184); // baseline 92 pt from the top

        search(R.id.search_next);
        await(() -> SearchTaskResult.get().pageNumber == 2);
        assertEquals(2, SearchTaskResult.get().searchBoxes.length);
        assertEquals(2, reader.readerView.getDisplayedViewIndex());
        // The page label is 1-based, so the displayed index 2 reads "3 / 3".
        assertEquals("3 / 3", text(R.id.text_page));

        search(R.id.search_next);
        awaitToast(R.string.toast_no_further_occurrences_found);
        // With no later match, the view stays on the last page found.
        assertEquals(2, reader.readerView.getDisplayedViewIndex());

        search(R.id.search_prev);
        await(() -> SearchTaskResult.get().pageNumber == 0);
        assertEquals(0, reader.readerView.getDisplayedViewIndex());

        // a new word typed over the first is searched from the shown page, without the old word's boxes
        reader.searchField.setText("one");
        // Editing the field drops the previous result, so the old word's boxes are no longer
        // shown.
        assertEquals(null, SearchTaskResult.get());
        search(R.id.search_next);
        await(() -> SearchTaskResult.get() != null);
        assertEquals(0, SearchTaskResult.get().pageNumber);

        click(R.id.search_clear);
        reader.searchField.setText("zebra");
        // Waits in real time before this search so it is not dropped as a repeat of the earlier
        // one.
        Thread.sleep(150);
        // The Enter key is a second way to start a search, besides the IME search action.
        reader.searchField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        awaitToast(R.string.toast_text_not_found);
        assertEquals(null, SearchTaskResult.get());
    }

    @Test
    public void c12_outline_listShowsLabelPageNumbers_tapJumps_noOutlineSaysSo() throws Exception {
        File file = pdf("o.pdf", "intro", "middle", "chapter");
        // Adds a two-entry outline to the generated file and saves it over itself before the
        // reader opens it.
        try (PDDocument doc = PDDocument.load(file)) {
            PDDocumentOutline outline = new PDDocumentOutline();
            outline.addLast(outlineItem("Intro", doc.getPage(0)));
            outline.addLast(outlineItem("Chapter", doc.getPage(2)));
            doc.getDocumentCatalog().setDocumentOutline(outline);
            doc.save(file);
        }
        open(file);
        menu(R.id.action_outline);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // Waits until both outline rows are bound before reading them.
        await(() -> list.getChildCount() == 2);
        assertEquals("Intro", TestSupport.text(list.getChildAt(0), R.id.name));
        // The row's description is the 1-based page number: page index 0 gives "1" and index 2
        // gives "3".
        assertEquals("1", TestSupport.text(list.getChildAt(0), R.id.desc));
        assertEquals("Chapter", TestSupport.text(list.getChildAt(1), R.id.name));
        assertEquals("3", TestSupport.text(list.getChildAt(1), R.id.desc));
        list.getChildAt(1).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, reader.readerView.getDisplayedViewIndex());
        assertEquals("3 / 3", text(R.id.text_page));

        // A second document without an outline must only produce a toast.
        open(pdf("plain.pdf", "no outline"));
        menu(R.id.action_outline);
        assertEquals(app.getString(R.string.toast_no_outline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void c13_highlightUnderlineStrikeOut_selectedTextInChosenColour_savedIntoFile() throws Exception {
        File file = pdf("m.pdf", "alpha one");
        open(file);
        sheet(R.id.annotation_highlight_btn);
        click(R.id.drawing_pick_color);
        pickColor(ColorPickerDialogFragment.class, 2); // #0000FF
        // The highlight is applied to the text selected by dragging across the whole page.
        selectPage();
        click(R.id.annotation_done);
        await(() -> reader.core.hasChanges());
        await(() -> annotationCount() == 1);

        sheet(R.id.annotation_underline_btn);
        selectPage();
        click(R.id.annotation_done);
        await(() -> annotationCount() == 2);

        sheet(R.id.annotation_strikeout_btn);
        // Done with nothing selected must add no annotation and only show a toast; the tool is
        // then opened again before selecting.
        click(R.id.annotation_done); // nothing selected
        assertEquals(app.getString(R.string.toast_no_text_selected), ShadowToast.getTextOfLatestToast());
        sheet(R.id.annotation_strikeout_btn);
        click(R.id.drawing_pick_color);
        pickColor(ColorPickerDialogFragment.class, 3); // #00C853
        selectPage();
        click(R.id.annotation_done);
        await(() -> annotationCount() == 3);

        leaveSaving();
        // Annotations are expected in the order they were made: highlight, underline, then
        // strike-out.
        try (PDDocument doc = PDDocument.load(file)) {
            List<PDAnnotation> list = doc.getPage(0).getAnnotations();
            assertEquals(3, list.size());
            assertMarkup(list.get(0), "Highlight", Color.parseColor("#0000FF"));
            assertMarkup(list.get(1), "Underline", 0xFF0000FF);
            assertMarkup(list.get(2), "StrikeOut", Color.parseColor("#00C853"));
        }
    }

    @Test
    public void c14_ink_drawUndoRedoThicknessColour_doneAddsOneInkAnnotationPerColour() throws Exception {
        File file = pdf("i.pdf", "draw here");
        open(file);
        sheet(R.id.annotation_draw_btn);
        View undo = reader.findViewById(R.id.drawing_undo);
        View redo = reader.findViewById(R.id.drawing_redo);
        // Undo starts disabled because nothing has been drawn yet.
        assertFalse(undo.isEnabled());
        click(R.id.drawing_pick_color);
        // In drawing mode the pick-colour button opens the thickness dialog, which also holds the
        // colour list.
        ThicknessDialogFragment thickness = dialogFragment(ThicknessDialogFragment.class);
        SeekBar bar = thickness.getDialog().findViewById(R.id.seekbar);
        bar.requestFocus();
        for (int i = 0; i < 4; i++) {
            // Four right presses on the focused seek bar move its progress above zero; the value
            // is read back instead of being assumed.
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        float chosen = bar.getProgress();
        assertTrue(chosen > 0);
        pickColor(ThicknessDialogFragment.class, 3); // #00C853
        // pickColor only dismisses the colour picker dialog, so the thickness dialog is closed
        // here.
        thickness.dismiss();
        idle();

        ReaderPageView page = page();
        for (int s = 0; s < 3; s++) {
            // Three roughly horizontal strokes, each 0.1 of the page height below the one before.
            stroke(page, 0.2f, 0.3f + 0.1f * s, 0.8f, 0.35f + 0.1f * s);
        }
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
        click(R.id.drawing_undo);
        assertTrue(redo.isEnabled());
        click(R.id.drawing_redo);
        assertFalse(redo.isEnabled());
        click(R.id.drawing_undo);
        click(R.id.drawing_pick_color); // another colour: its strokes make another annotation
        pickColor(ThicknessDialogFragment.class, 5); // #AA00FF
        dialogFragment(ThicknessDialogFragment.class).dismiss();
        idle();
        // One purple stroke gives the second annotation an ink list of 1 path.
        stroke(page, 0.2f, 0.8f, 0.8f, 0.85f);
        click(R.id.annotation_done);
        await(() -> annotationCount() == 2);
        assertTrue(reader.core.hasChanges());

        leaveSaving();
        try (PDDocument doc = PDDocument.load(file)) {
            List<PDAnnotation> list = doc.getPage(0).getAnnotations();
            assertEquals(2, list.size());
            PDAnnotationMarkup ink = (PDAnnotationMarkup) list.get(0);
            assertEquals("Ink", ink.getSubtype());
            assertEquals(2, ((COSArray) ink.getCOSObject().getDictionaryObject(COSName.INKLIST)).size());
            assertColor(ink, Color.parseColor("#00C853"));
            // the stroke is 10 + the dialog's value pixels wide on the unzoomed page
            assertEquals((10 + chosen) / page.getPageScaleX() / 2, ink.getBorderStyle().getWidth(), 0.5);
            assertEquals(1, ((COSArray) list.get(1).getCOSObject().getDictionaryObject(COSName.INKLIST)).size());
            assertColor(list.get(1), Color.parseColor("#AA00FF"));
        }
    }

    @Test
    public void c15_copy_selectedTextLandsOnClipboard() throws Exception {
        open(pdf("c.pdf", "alpha one"));
        sheet(R.id.annotation_copy_text_btn);
        click(R.id.annotation_done);
        // Done with nothing selected gives a toast instead of copying.
        assertEquals(app.getString(R.string.toast_no_text_selected), ShadowToast.getTextOfLatestToast());

        sheet(R.id.annotation_copy_text_btn);
        selectPage();
        click(R.id.annotation_done);
        assertEquals(app.getString(R.string.toast_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("alpha one", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying text must not mark the document as changed.
        assertFalse(reader.core.hasChanges());
    }

    @Test
    public void c16_delete_tappedAnnotationIsGoneFromThePage() throws Exception {
        File file = pdf("d.pdf", "boxes");
        try (PDDocument doc = PDDocument.load(file)) {
            List<PDAnnotation> list = doc.getPage(0).getAnnotations();
            // Squares at PDF (100, 400) and (300, 200), each 100 pt wide and high, with PDF y
            // measured from the bottom.
            list.add(square(100, 400));
            list.add(square(300, 200));
            doc.getPage(0).setAnnotations(list);
            doc.save(file);
        }
        open(file);
        sheet(R.id.annotation_delete_btn);
        View done = reader.findViewById(R.id.annotation_done);
        assertFalse(done.isEnabled());
        // 100 pt from the top is PDF y 692, above both squares, so nothing is selected and done
        // stays disabled.
        tapPoints(150, 100); // no annotation there
        assertFalse(done.isEnabled());
        await(() -> {
            // The first square spans PDF y 400 to 500, which is 292 to 392 pt from the top of the
            // 792 pt page, and x 100 to 200; its middle is (150, 342). The tap is repeated on each
            // check until done is enabled.
            tapPoints(150, 342); // the first square's middle, from the top
            return done.isEnabled();
        });
        click(R.id.annotation_done);
        // After done, only one annotation is left on page 0.
        await(() -> reader.core.getAnnotations(0).length == 1);
        assertFalse(done.isEnabled());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.annotation_view).getVisibility()); // still deleting
        assertTrue(reader.core.hasChanges());
        RectF left = reader.core.getAnnotations(0)[0];
        // The remaining square's x of 300 pt is 600 in page units.
        assertEquals(600, left.left, 1); // the second square stays

        leaveSaving();
        try (PDDocument doc = PDDocument.load(file)) {
            List<PDAnnotation> list = doc.getPage(0).getAnnotations();
            assertEquals(1, list.size());
            assertEquals(300, list.get(0).getRectangle().getLowerLeftX(), 1);
        }
    }

    @Test
    public void c20_leavingWithChanges_yesSavesContentUri_noKeepsFile_exitWhileLoading() throws Exception {
        // a content URI from another app, with write access
        File shared = pdf("shared.pdf", "shared text");
        // Registers the provider under the authority used in the URI below.
        Robolectric.setupContentProvider(DocsProvider.class, "docs.test");
        Uri uri = Uri.parse("content://docs.test/" + shared.getName());
        Intent view = new Intent(Intent.ACTION_VIEW, uri).setClass(app, PdfReaderActivity.class)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        open(view);
        // The write grant makes the reader editable rather than read-only.
        assertFalse(reader.readOnly);
        highlightPage();
        reader.onBackPressed(); // the system back key: the save dialog, staying in the reader
        AlertDialog save = dialog();
        assertEquals(app.getString(R.string.dialog_message_document_has_changes), TestSupport.text(save.getWindow().getDecorView(), android.R.id.message));
        press(save, BUTTON_POSITIVE);
        awaitToast(R.string.toast_saved);
        assertFalse(reader.core.hasChanges());
        // Saving from the system back key keeps the reader open.
        assertFalse(reader.isFinishing());
        // The save through the content URI reaches the file that backs the provider.
        try (PDDocument doc = PDDocument.load(shared)) {
            assertEquals("Highlight", doc.getPage(0).getAnnotations().get(0).getSubtype());
        }

        // No: the stored file stays as it was
        File file = pdf("n.pdf", "keep me");
        // The file's bytes are recorded so the No branch can be shown to leave them untouched.
        byte[] before = Files.readAllBytes(file.toPath());
        open(file);
        highlightPage();
        click(R.id.back_btn);
        press(dialog(), BUTTON_NEGATIVE);
        assertTrue(reader.isFinishing());
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));

        // back while the document still loads (the other app has not answered yet): "Exit?", Yes leaves
        DocsProvider.gate = new CountDownLatch(1);
        // Built directly instead of through open(), because open() waits for loading to end, which
        // the gate prevents.
        reader = Robolectric.buildActivity(PdfReaderActivity.class, view).setup().get();
        assertTrue(reader.loading);
        click(R.id.back_btn);
        AlertDialog exit = dialog();
        assertEquals(app.getString(R.string.dialog_message_processing), TestSupport.text(exit.getWindow().getDecorView(), android.R.id.message));
        press(exit, BUTTON_POSITIVE);
        assertTrue(reader.isFinishing());
        // Confirming exit during loading finishes the reader and starts SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // Releases the blocked openFile, then clears the gate so later opens do not wait.
        DocsProvider.gate.countDown();
        DocsProvider.gate = null;
    }

    // ---- helpers

    /** Another app's documents, readable and writable through content URIs. */
    public static class DocsProvider extends TestSupport.PdfProvider {
        /** While set, opening a document waits for it: the other app is slow to answer. */
        static volatile CountDownLatch gate;

        /**
         * Blocks on the gate when one is set; if the gate is not released within 10 s, the file
         * opens anyway. An interrupt becomes FileNotFoundException, the only checked exception
         * this method may throw. The URI's last segment names a file in external storage, opened
         * with the access that the mode string asks for.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                if (gate != null) {
                    gate.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new FileNotFoundException(e.toString());
            }
            File file = new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * Writes one Letter page (612 × 792 pt) per text, with the text in 24 pt Helvetica whose
     * baseline starts at (72, 700) from the bottom-left, overwriting any file of the same name.
     * With no texts the document has no pages.
     */
    private File pdf(String name, String... pageTexts) throws Exception {
        File file = new File(root, name);
        try (PDDocument doc = new PDDocument()) {
            for (String text : pageTexts) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    content.newLineAtOffset(72, 700);
                    content.showText(text);
                    content.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * A bookmark whose destination fits the given page in the window.
     */
    private static PDOutlineItem outlineItem(String title, PDPage page) {
        PDPageFitDestination destination = new PDPageFitDestination();
        destination.setPage(page);
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        item.setDestination(destination);
        return item;
    }

    /**
     * A square annotation whose lower-left corner is (x, y) in PDF points, 100 × 100 pt.
     */
    private static PDAnnotation square(float x, float y) {
        PDAnnotationSquareCircle square = new PDAnnotationSquareCircle(PDAnnotationSquareCircle.SUB_TYPE_SQUARE);
        square.setRectangle(new PDRectangle(x, y, 100, 100));
        return square;
    }

    private static void assertMarkup(PDAnnotation annotation, String subtype, int color) {
        assertEquals(subtype, annotation.getSubtype());
        assertColor(annotation, color);
        // one quad over the text line: x from 72 pt, baseline at y 700 pt
        float[] quad = ((PDAnnotationTextMarkup) annotation).getQuadPoints();
        assertEquals(8, quad.length);
        assertEquals(72, quad[0], 1);
        // The first corner must lie above the 700 pt baseline and the third corner below it, so
        // the quad spans the text line.
        assertTrue(quad[5] < 700 && quad[1] > 700);
    }

    /**
     * Compares the annotation's RGB components (range 0..1) with the colour's 0..255 channels
     * divided by 255, within 0.01 (about 2.5 levels); alpha is not checked.
     */
    private static void assertColor(PDAnnotation annotation, int color) {
        float[] rgb = annotation.getColor().getComponents();
        assertEquals(Color.red(color) / 255f, rgb[0], 0.01);
        assertEquals(Color.green(color) / 255f, rgb[1], 0.01);
        assertEquals(Color.blue(color) / 255f, rgb[2], 0.01);
    }

    /** Opens the reader as a main-screen row does (BaseFragment: extra "data" = the row's item). */
    private void open(File file) {
        open(new Intent(app, PdfReaderActivity.class).putExtra("data", FileScanner.toItem(file)));
    }

    /**
     * setup() runs the activity through create, start and resume; the wait then covers the
     * asynchronous load of the first page.
     */
    private void open(Intent intent) {
        reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        await(() -> reader.readerView.getDisplayedView() instanceof ReaderPageView && !reader.loading);
    }

    private ReaderPageView page() {
        return (ReaderPageView) reader.readerView.getDisplayedView();
    }

    /**
     * Counts the annotations the core reports for the page being displayed.
     */
    private int annotationCount() {
        return reader.core.getAnnotations(reader.readerView.getDisplayedViewIndex()).length;
    }

    /** Picks a tool of the annotation sheet, as the bottom bar's annotation button opens it. */
    private void sheet(int button) {
        // A raw down and up pair at (1, 1) is sent rather than performClick, because the listener
        // acts on release.
        View tab = reader.findViewById(R.id.annotation_btn); // its touch listener clicks on release
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
            tab.dispatchTouchEvent(event);
            event.recycle();
        }
        // The sheet is found by its fragment tag, which is its simple class name.
        AnnotationSheet sheet = dialogFragment(AnnotationSheet.class);
        sheet.getDialog().findViewById(button).performClick();
        idle();
    }

    private void highlightPage() {
        sheet(R.id.annotation_highlight_btn);
        selectPage();
        click(R.id.annotation_done);
        await(() -> reader.core.hasChanges());
    }

    /**
     * Idles first so that pending fragment transactions are committed; fails with the class name
     * if the fragment is not found under that tag.
     */
    private <T extends DialogFragment> T dialogFragment(Class<T> type) {
        idle();
        T fragment = type.cast(reader.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
        assertNotNull(type.getSimpleName(), fragment);
        return fragment;
    }

    private void pickColor(Class<? extends DialogFragment> type, int position) {
        RecyclerView colors = dialogFragment(type).getDialog().findViewById(R.id.rcv_color);
        // Waits until the colour row at that adapter position has been bound.
        await(() -> colors.findViewHolderForAdapterPosition(position) != null);
        colors.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // The standalone colour picker is closed after a pick; the thickness dialog is left open
        // for the caller to dismiss.
        if (type == ColorPickerDialogFragment.class) {
            dialogFragment(type).dismiss();
            idle();
        }
    }

    /** Drags across the whole displayed page in selecting mode, then waits for its text. */
    private void selectPage() {
        ReaderPageView page = page();
        // Drags from one pixel inside the top-left corner to one pixel inside the bottom-right, so
        // the selection covers the whole page.
        touch(MotionEvent.ACTION_DOWN, page.getLeft() + 1, page.getTop() + 1);
        touch(MotionEvent.ACTION_MOVE, page.getRight() - 1, page.getBottom() - 1);
        touch(MotionEvent.ACTION_UP, page.getRight() - 1, page.getBottom() - 1);
        // A one-element array lets the lambda count words, and it is reset on each poll so the
        // counts do not add up across checks.
        int[] words = new int[1];
        await(() -> {
            words[0] = 0;
            page.processSelectedText(new TextProcessor() {
                @Override
                public void onStartLine() {
                }

                @Override
                public void onWord(TextWord word) {
                    words[0]++;
                }

                @Override
                public void onEndLine() {
                }
            });
            return words[0] > 0;
        });
    }

    /** One ink stroke between two points given as fractions of the page. */
    private void stroke(ReaderPageView page, float x0, float y0, float x1, float y1) {
        // Converts the page fractions to view pixels. Four evenly spaced moves follow the down
        // event; for example, x from 0.2 to 0.8 on a 1000 px wide page moves through 350, 500, 650
        // and 800.
        float left = page.getLeft(), top = page.getTop(), w = page.getWidth(), h = page.getHeight();
        touch(MotionEvent.ACTION_DOWN, left + x0 * w, top + y0 * h);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, left + (x0 + (x1 - x0) * i / 4) * w, top + (y0 + (y1 - y0) * i / 4) * h);
        }
        touch(MotionEvent.ACTION_UP, left + x1 * w, top + y1 * h);
    }

    /** A single tap at a point of the displayed page given in PDF points from its top-left. */
    private void tapPoints(float x, float y) {
        ReaderPageView page = page();
        // Points are doubled into page units and scaled to pixels; for example, x = 150 pt at
        // scale 0.5 lands 150 px right of the page's left edge.
        float px = page.getLeft() + 2 * x * page.getPageScaleX(), py = page.getTop() + 2 * y * page.getPageScaleY();
        touch(MotionEvent.ACTION_DOWN, px, py);
        touch(MotionEvent.ACTION_UP, px, py);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // past the double-tap wait
    }

    /**
     * Down time of the current gesture; it is set on ACTION_DOWN and reused by the following
     * events, so they form one gesture.
     */
    private long downTime;

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        reader.readerView.dispatchTouchEvent(event);
        event.recycle();
        // Advances the main looper 20 ms after each event, so the view handles it before the next
        // event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Opens the more menu and picks an item, as a tap on its row does. */
    private void menu(int itemId) {
        click(R.id.more_btn);
        // The more menu is shown as a popup window, found through the application shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // Matches the row by menu item id and clicks it with no view, as a tap on that row
                // would.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Fails the test when the menu has no item with that id.
        throw new AssertionError("no menu item " + itemId);
    }

    /** Back with unsaved changes: the save dialog, Yes, and the reader closes once saved. */
    private void leaveSaving() {
        click(R.id.back_btn);
        press(dialog(), BUTTON_POSITIVE);
        // Waits until the save finishes and the reader closes, then checks that no changes are
        // left pending.
        await(() -> reader.isFinishing());
        assertFalse(reader.core.hasChanges());
    }

    /** A search button: searches closer than 100 ms (real time) to the previous one are dropped as repeats. */
    private void search(int id) throws InterruptedException {
        Thread.sleep(150);
        click(id);
    }

    private void click(int id) {
        reader.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // past the search's 100 ms guard
    }

    private String text(int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    private void awaitToast(int message) {
        // Passes once the most recent toast shows the given string resource.
        await(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }
}
