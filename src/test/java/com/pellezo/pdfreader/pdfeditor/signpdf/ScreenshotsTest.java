/*
 * Robolectric tests drive the screenshots gallery the way a user reaches it, from the main screen
 * through the tools screen, and then its photo viewer. setUp writes a fixed tree of image and
 * non-image files under the app's Screenshots folder, with staggered modification times so the
 * expected grid order is known in advance. Each test calls open(), which chains the activity
 * launches by taking the intent each screen started and then waits for the gallery's scan to end.
 * The helpers read the grid and the folder list from the laid-out RecyclerView children and from
 * the adapter's items, and tap cells by index.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.dialog;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.idle;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.poll;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.press;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.setUpApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionsActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PhotoViewerActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ScreenshotActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.widget.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs D5, D6: the screenshots gallery from the tools screen, and its photo viewer, on images written to the app's screenshot folder. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotsTest {
    /**
     * A fixed clock base keeps the timestamps deterministic. Images are dated minutes before it,
     * so a2 (1 minute ago) is newest, then a3 (2), then a1 (3), the order the grid is asserted in.
     */
    private static final long NOW = 1_700_000_000_000L;

    private Application app;
    private File dir;
    private ScreenshotActivity gallery;

    @Before
    public void setUp() throws Exception {
        app = setUpApplication();
        // The tree lives under getExternalFilesDir(null)/Screenshots, so each test's Application
        // gets its own copy.
        dir = new File(app.getExternalFilesDir(null), "Screenshots");
        image("Alpha/a1.jpg", 3);
        image("Alpha/a2.PNG", 1); // newest
        image("Alpha/a3.jpeg", 2);
        // A non-image file in Alpha; the folder list still reads "Alpha (3)", so only pictures are
        // counted.
        assertTrue(new File(dir, "Alpha/notes.txt").createNewFile());
        image("Beta/b1.jpg", 1);
        // A dot-folder holding an image; the tests expect it absent from the folder list, which
        // shows only Alpha and Beta.
        image(".hidden/h.jpg", 1);
        // A folder with no files at all, also expected absent from the list.
        assertTrue(new File(dir, "Empty").mkdirs());
        assertTrue(new File(dir, "loose.jpg").createNewFile()); // only folders are listed
    }

    @Test
    public void d5_screenshots_foldersAndGrid_switchFolder_tapOpensViewer() {
        open();
        // Which folder opens first is not fixed by these tests, so either one is accepted and the
        // expected grid follows from it.
        String first = title();
        assertTrue(first, first.equals("Alpha") || first.equals("Beta"));
        assertEquals(first.equals("Alpha") ? Arrays.asList("a2.PNG", "a3.jpeg", "a1.jpg") : Arrays.asList("b1.jpg"), grid());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.image_drop_down).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.progress).getVisibility());
        RecyclerView grid = gallery.findViewById(R.id.main_recycler_view);
        // Robolectric's default configuration is portrait, where the grid is expected to have
        // three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount()); // portrait

        click(R.id.menu_btn);
        RecyclerView folders = gallery.findViewById(R.id.second_recycler_view);
        assertTrue(folders.isShown());
        // Sorted, because the order of the folder rows is not asserted, only their labels and
        // counts.
        assertEquals(Arrays.asList("Alpha (3)", "Beta (1)"), sortedTexts(folders));
        String other = first.equals("Alpha") ? "Beta" : "Alpha";
        // Rows are matched by name plus " (" so the lookup doesn't depend on the count shown after
        // the name.
        row(folders, other + " (").performClick();
        idle();
        assertFalse(folders.isShown());
        assertEquals(other, title());
        click(R.id.menu_btn);
        row(folders, "Alpha (").performClick();
        idle();
        assertEquals("Alpha", title());
        assertEquals(Arrays.asList("a2.PNG", "a3.jpeg", "a1.jpg"), grid());

        // Cell 1 is a3.jpeg in the order a2, a3, a1. The viewer's start index and file list are
        // passed through static fields on PhotoViewerActivity, not through the intent.
        cell(1).performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals(1001, viewer.requestCode);
        assertEquals(1, PhotoViewerActivity.startPosition);
        assertEquals(Arrays.asList("a2.PNG", "a3.jpeg", "a1.jpg"), names(PhotoViewerActivity.photoFiles));

        // back closes the folder list first, then the screen
        click(R.id.menu_btn);
        gallery.onBackPressed();
        assertFalse(gallery.findViewById(R.id.second_recycler_view).isShown());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void d5_screenshots_noImages_showsEmptyView() {
        // Removing these four leaves notes.txt, .hidden/h.jpg and loose.jpg, none of which the
        // gallery lists. The grid is then empty and the select-mode button is expected GONE.
        for (String path : new String[]{"Alpha/a1.jpg", "Alpha/a2.PNG", "Alpha/a3.jpeg", "Beta/b1.jpg"}) {
            assertTrue(new File(dir, path).delete());
        }
        open(View.GONE);
        assertTrue(gallery.findViewById(R.id.empty).isShown());
        assertEquals(0, gallery.gridAdapter.getItemCount());
    }

    @Test
    public void d5_screenshots_selectMode_shareUncheckAndDeleteAfterConfirming() {
        open();
        click(R.id.menu_btn);
        RecyclerView folders = gallery.findViewById(R.id.second_recycler_view);
        row(folders, "Alpha (").performClick();
        idle();
        click(R.id.multi_check_btn);
        assertTrue(gallery.findViewById(R.id.second_tool_bar).isShown());
        assertFalse(gallery.findViewById(R.id.primary_tool_bar).isShown());
        // Cells 0 and 2 are a2.PNG and a1.jpg, so the counter reads 2 and the shared URIs follow
        // grid order, not tap order.
        cell(0).performClick();
        cell(2).performClick();
        idle();
        assertEquals("2", ((TextView) gallery.findViewById(R.id.text_select)).getText().toString());

        click(R.id.share_btn);
        // The share button starts a chooser, and the real ACTION_SEND_MULTIPLE intent rides inside
        // it as EXTRA_INTENT.
        Intent chooser = started();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> shared = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            shared.add(uri.getLastPathSegment());
        }
        assertEquals(Arrays.asList("a2.PNG", "a1.jpg"), shared);

        // uncheck: after confirming, select mode ends with nothing checked
        click(R.id.clear_btn);
        press(dialog(), BUTTON_POSITIVE);
        assertTrue(gallery.findViewById(R.id.primary_tool_bar).isShown());
        assertFalse(gallery.findViewById(R.id.second_tool_bar).isShown());
        assertTrue(gallery.gridAdapter.selectedItems.isEmpty());

        // a long press enters select mode on that image; delete asks first
        cell(0).performLongClick();
        idle();
        assertEquals("1", ((TextView) gallery.findViewById(R.id.text_select)).getText().toString());
        cell(1).performLongClick(); // in select mode a long press checks and counts too
        idle();
        assertEquals("2", ((TextView) gallery.findViewById(R.id.text_select)).getText().toString());
        click(R.id.delete_btn);
        AlertDialog confirm = dialog();
        assertEquals(app.getString(R.string.dialog_title_multi_delete), TestSupport.title(confirm));
        press(confirm, BUTTON_POSITIVE);
        assertFalse(new File(dir, "Alpha/a2.PNG").exists());
        assertFalse(new File(dir, "Alpha/a3.jpeg").exists());
        assertEquals(Arrays.asList("a1.jpg"), grid());
        assertTrue(gallery.findViewById(R.id.primary_tool_bar).isShown());
        click(R.id.menu_btn); // the folder list counts what is left
        assertEquals(Arrays.asList("Alpha (1)", "Beta (1)"), sortedTexts(folders));
        // Closes the folder list opened above, so the next long press reaches the grid.
        gallery.onBackPressed();

        // emptying a folder drops it and shows the next one
        cell(0).performLongClick();
        idle();
        click(R.id.delete_btn);
        press(dialog(), BUTTON_POSITIVE);
        assertEquals("Beta", title());
        assertEquals(Arrays.asList("b1.jpg"), grid());
        assertEquals(View.GONE, gallery.findViewById(R.id.image_drop_down).getVisibility());
    }

    @Test
    public void d6_photoViewer_swipeShareDelete_gridRescannedAfter() {
        open();
        // The first folder shown may be Beta, so switch to Alpha to get a known three-image list.
        if (!title().equals("Alpha")) {
            click(R.id.menu_btn);
            row(gallery.findViewById(R.id.second_recycler_view), "Alpha (").performClick();
            idle();
        }
        cell(0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(gallery).getNextStartedActivityForResult();
        // Robolectric records the launch but doesn't create the activity, so the viewer is built
        // from the recorded intent, which keeps the viewer's static list set by the gallery.
        ActivityController<PhotoViewerActivity> controller = Robolectric.buildActivity(PhotoViewerActivity.class, open.intent).setup();
        PhotoViewerActivity viewer = controller.get();
        idle();
        TextView name = viewer.findViewById(R.id.text_title);
        assertEquals("a2.PNG", name.getText().toString());
        assertEquals(3, viewer.viewPager.getAdapter().getCount());
        // Each pager page is a zoomable TouchImageView.
        assertTrue(viewer.viewPager.getChildAt(0) instanceof TouchImageView);

        viewer.viewPager.setCurrentItem(1);
        idle();
        assertEquals("a3.jpeg", name.getText().toString());

        viewer.findViewById(R.id.delete_btn).performClick();
        AlertDialog confirm = dialog();
        // The confirm dialog is titled with the current file's name.
        assertEquals("a3.jpeg", TestSupport.title(confirm));
        press(confirm, BUTTON_POSITIVE);
        assertFalse(new File(dir, "Alpha/a3.jpeg").exists());
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        // Deleting page 1 of 3 leaves two pages, and the pager now shows a1.jpg, which moved into
        // index 1.
        assertEquals("a1.jpg", name.getText().toString());

        // the share sheet covers the viewer for a while
        viewer.findViewById(R.id.share_btn).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("a1.jpg", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getLastPathSegment());
        // A full pause-to-resume cycle, as when the share sheet hides the viewer; the buttons used
        // next must still work after it.
        controller.pause().stop().restart().start().resume();

        viewer.findViewById(R.id.back_btn).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // Robolectric doesn't route the viewer's result back by itself. receiveResult delivers
        // RESULT_OK with the same intent to the gallery, which rescans, and awaitGrid waits for
        // the grid without a3.jpeg.
        shadowOf(gallery).receiveResult(open.intent, Activity.RESULT_OK, null);
        awaitGrid("a2.PNG", "a1.jpg");
    }

    // ---- helpers

    /** The gallery as the tools screen (from the main screen's tools button) starts it, after its scan. */
    private void open() {
        open(View.VISIBLE);
    }

    /** As open(), where the select-mode button ends with the given visibility. */
    private void open(int multiCheck) {
        // Each screen is built with setup() from the intent its predecessor started, so the whole
        // path is exercised, not just ScreenshotActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_extensions).performClick();
        ExtensionsActivity tools = Robolectric.buildActivity(ExtensionsActivity.class, started()).setup().get();
        tools.findViewById(R.id.ll_screenshot).performClick();
        gallery = Robolectric.buildActivity(ScreenshotActivity.class, started()).setup().get();
        // The scan may finish after setup(), so this waits until the progress view leaves VISIBLE,
        // then idles to run any main-thread work it posted.
        poll(() -> gallery.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        idle();
        assertEquals(multiCheck, gallery.findViewById(R.id.multi_check_btn).getVisibility());
    }

    private void image(String path, int minutesAgo) throws Exception {
        File file = TestSupport.image(dir, path, 40, 30, Color.GREEN);
        // setLastModified takes epoch milliseconds, so 2 minutes ago is NOW - 120_000.
        assertTrue(file.setLastModified(NOW - minutesAgo * 60_000L));
    }

    private String title() {
        return ((TextView) gallery.findViewById(R.id.text_title)).getText().toString();
    }

    /** The names of the images in the grid, in order (the grid shows only pictures). */
    private List<String> grid() {
        RecyclerView list = gallery.findViewById(R.id.main_recycler_view);
        // Requires every adapter item to have a laid-out child, so cell(i) lines up with
        // items.get(i).
        assertEquals(gallery.gridAdapter.getItemCount(), list.getChildCount());
        return names(gallery.gridAdapter.items);
    }

    private void awaitGrid(String... want) {
        // Polls until the adapter's items match, then grid() also checks that the RecyclerView has
        // caught up.
        poll(() -> Arrays.asList(want).equals(names(gallery.gridAdapter.items)));
        idle();
        assertEquals(Arrays.asList(want), grid());
    }

    private View cell(int position) {
        // getChildAt indexes the views currently attached. That matches adapter positions only
        // while every item is laid out, as grid() asserts.
        return ((RecyclerView) gallery.findViewById(R.id.main_recycler_view)).getChildAt(position);
    }

    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }

    private static List<String> sortedTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        // A null comparator sorts Strings in natural order.
        texts.sort(null);
        return texts;
    }

    private static View row(RecyclerView list, String prefix) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith(prefix)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no row starts with the prefix.
        throw new AssertionError("no row " + prefix);
    }

    private void click(int id) {
        gallery.findViewById(id).performClick();
        // Idles after the click so posted UI work, such as showing the folder list or a dialog,
        // finishes before the next assertion.
        idle();
    }

    /** The last activity the app started. */
    private static Intent started() {
        // Reads from the application's shadow, so launches made by any activity are seen. Each
        // call consumes the intent it returns, so a later call doesn't get the same launch again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
