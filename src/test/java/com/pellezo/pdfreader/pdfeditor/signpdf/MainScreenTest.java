/*
 * Exercises the main screen under Robolectric against PDFs written to emulated external storage:
 * the storage-permission flow, the all-files, favourites and recent tabs, sorting, search,
 * starring, row options and opening a document. setUp clears the storage root because it survives
 * between tests. The pdf helper sets each file's modification time to days before a fixed NOW, so
 * date orders come out the same on every run. Tests build the activity through start, then poll
 * the tabs' RecyclerView rows with awaitRows. They also check what the scan stored by reading the
 * Room DAO directly, so a list change and its stored record are both confirmed.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.await;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.clear;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.dialog;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.idle;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.poll;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.press;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.setUpApplication;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.FavoriteFragment;
import unnamed.FileListFragment;
import unnamed.FileScanner;
import unnamed.PdfDao;
import unnamed.RecentFragment;
import unnamed.SearchFragment;

/** Jobs B1..B10: the main screen, started with its own intent, on PDFs written to external storage. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Milliseconds in a day; pdf() subtracts daysAgo * DAY from NOW, so 2 days ago is NOW -
     * 172,800,000.
     */
    private static final long DAY = 86_400_000L;
    /**
     * A fixed epoch time in milliseconds, so file dates and the stored viewDated do not depend on
     * the clock.
     */
    private static final long NOW = 1_700_000_000_000L;
    private static final Class<FileListFragment> ALL = FileListFragment.class;
    private static final Class<FavoriteFragment> FAV = FavoriteFragment.class;
    private static final Class<RecentFragment> RECENT = RecentFragment.class;

    private Application app;
    private File root;
    /**
     * Set by start(), which every test calls before touching the screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = setUpApplication();
        root = Environment.getExternalStorageDirectory();
        clear(root); // the emulated storage outlives a test
    }

    /**
     * Without all-files access the main screen asks first, shows a permission screen when settings
     * is cancelled, and builds the three tabs only after a later grant.
     */
    @Test
    public void b1_storageAccess_deniedShowsPermissionScreen_laterGrantBuildsTabs() {
        setAllFilesAccess(AppOpsManager.MODE_IGNORED);
        start();
        AlertDialog ask = dialog();
        assertEquals(app.getString(R.string.dialog_title_permissions), text(ask.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // No pager adapter means no tabs are built while access is missing.
        assertNull(main.viewPager.getAdapter());

        press(ask, BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        Fragment screen = main.getSupportFragmentManager().findFragmentByTag("PermissionFragment");
        assertTrue(screen.getView().isShown());
        assertNull(main.viewPager.getAdapter());

        // Access is granted outside the app before the button is pressed, so the screen's re-check
        // succeeds.
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        screen.getView().findViewById(R.id.btn_grant).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PermissionFragment"));
        assertEquals(3, main.viewPager.getAdapter().getCount());
        await(() -> frag(ALL) != null && frag(FAV) != null && frag(RECENT) != null);
    }

    @Test
    public void b2_allFiles_scanStoresAndListsPdfs_skipsHiddenFoldersAndOtherFiles() throws Exception {
        // a.pdf is 2 days old and Docs/d.pdf 1 day old, so newest-first lists d before a; the
        // nested folder is scanned, while .hidden and the .txt file are not.
        File a = pdf("a.pdf", 1, 2);
        File d = pdf("Docs/d.pdf", 1, 1);
        pdf(".hidden/e.pdf", 1, 1);
        assertTrue(new File(root, "notes.txt").createNewFile());
        start();
        assertNull(ShadowDialog.getLatestDialog()); // access granted: no dialog
        awaitRows(ALL, "d.pdf", "a.pdf");

        String info = text(row(ALL, "a.pdf"), R.id.text_info);
        assertTrue(info, info.contains(Formatter.formatShortFileSize(app, a.length())));
        assertTrue(info, info.contains(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(a.lastModified()))));
        View list = frag(ALL).getView();
        assertEquals(View.GONE, list.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());
        // paths() sorts by full path, and "Docs/d.pdf" sorts before "a.pdf" because 'D' comes
        // before 'a' in character order.
        assertEquals(Arrays.asList(d.getPath(), a.getPath()), paths(dao().loadAll()));
        // the ad row (second) got no fill: its frame is hidden
        View adRow = ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(1);
        assertNull(adRow.findViewById(R.id.text_name));
        assertEquals(View.GONE, adRow.findViewById(R.id.parent_ad_view).getVisibility());
    }

    @Test
    public void b2_allFiles_noPdfOnStorage_showsEmptyViewAfterScan() {
        start();
        await(() -> frag(ALL).getView() != null);
        View list = frag(ALL).getView();
        await(() -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.progress).getVisibility());
    }

    /**
     * A record stored before start with favorite set and viewDated equal to NOW must keep both
     * after the scan merges it with the files on disk.
     */
    @Test
    public void b3_favorites_listsStarredDocuments_starAndViewSurviveTheScan() throws Exception {
        pdf("a.pdf", 1, 3);
        File b = pdf("b.pdf", 1, 2);
        pdf("c.pdf", 1, 1);
        PdfItem stored = FileScanner.toItem(b);
        stored.favorite = true;
        stored.viewDated = NOW;
        dao().insert(stored); // as an earlier session left it
        start();
        awaitRows(ALL, "c.pdf", "b.pdf", "a.pdf"); // scan merged
        awaitRows(FAV, "b.pdf");
        awaitRows(RECENT, "b.pdf");
        assertTrue(row(ALL, "b.pdf").findViewById(R.id.favorite).isSelected());
        PdfItem kept = dao().findByPath(b.getPath());
        assertTrue(kept.favorite);
        assertEquals(NOW, kept.viewDated);
    }

    /**
     * Recent lists documents by when they were opened, newest first, and ignores the sort chosen
     * for the other tabs.
     */
    @Test
    public void b4_recent_listsOpenedDocumentsNewestFirst_evenAfterASortIsChosen() throws Exception {
        pdf("a.pdf", 1, 3);
        pdf("b.pdf", 1, 2);
        pdf("c.pdf", 1, 1);
        start();
        awaitRows(ALL, "c.pdf", "b.pdf", "a.pdf");
        awaitRows(RECENT);
        // Opening b, c, then a with two seconds of looper time after each makes the recent order
        // a, c, b, which matches neither name nor date.
        for (String name : new String[]{"b.pdf", "c.pdf", "a.pdf"}) { // opening order is no other order
            row(ALL, name).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        awaitRows(RECENT, "a.pdf", "c.pdf", "b.pdf");
        assertTrue(dao().findByPath(new File(root, "b.pdf").getPath()).viewDated > 0);

        sortDialog().getView().findViewById(R.id.sort_az_asc).performClick();
        awaitRows(ALL, "a.pdf", "b.pdf", "c.pdf");
        // The az sort reorders ALL, but recent keeps its opening order.
        assertEquals(Arrays.asList("a.pdf", "c.pdf", "b.pdf"), rows(RECENT));
    }

    /**
     * The radio group and the pager follow each other both ways; on the recent tab the sort button
     * is disabled and drawn at half alpha.
     */
    @Test
    public void b5_tabsAndRadioGroupFollowEachOther_sortDisabledOnRecent() {
        start();
        click(R.id.action_favorite);
        assertEquals(1, main.viewPager.getCurrentItem());
        main.viewPager.setCurrentItem(2); // swipe
        idle();
        assertTrue(((CompoundButton) main.findViewById(R.id.action_recently)).isChecked());
        assertFalse(main.findViewById(R.id.sort_btn).isEnabled());
        assertEquals(0.5f, main.findViewById(R.id.sort_btn).getAlpha(), 0f);
        click(R.id.action_all_files);
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.findViewById(R.id.sort_btn).isEnabled());
    }

    @Test
    public void b6_sort_dialogShowsCurrentChoice_eachChoiceReordersTheLists() throws Exception {
        // names a<b<c; sizes a<c<b; dates b<a<c
        PdfItem a = FileScanner.toItem(pdf("a.pdf", 1, 2));
        pdf("b.pdf", 3, 3);
        PdfItem c = FileScanner.toItem(pdf("c.pdf", 2, 1));
        a.favorite = c.favorite = true;
        dao().insert(a, c);
        start();
        awaitRows(ALL, "c.pdf", "a.pdf", "b.pdf"); // date, newest first
        awaitRows(FAV, "c.pdf", "a.pdf");
        // Each case is a sort option followed by the expected ALL order for these three files.
        Object[][] cases = {
                {R.id.sort_az_desc, "c.pdf", "b.pdf", "a.pdf"},
                {R.id.sort_date_asc, "b.pdf", "a.pdf", "c.pdf"},
                {R.id.sort_file_size_asc, "a.pdf", "c.pdf", "b.pdf"},
                {R.id.sort_file_size_desc, "b.pdf", "c.pdf", "a.pdf"},
                {R.id.sort_date_desc, "c.pdf", "a.pdf", "b.pdf"},
                {R.id.sort_az_asc, "a.pdf", "b.pdf", "c.pdf"},
        };
        int current = R.id.sort_date_desc;
        for (Object[] step : cases) {
            View choices = sortDialog().getView();
            // Before each click, the dialog must show the previous choice checked, starting with
            // the default date-descending.
            assertTrue(((CompoundButton) choices.findViewById(current)).isChecked());
            current = (Integer) step[0];
            choices.findViewById(current).performClick();
            awaitRows(ALL, (String) step[1], (String) step[2], (String) step[3]);
        }
        // Favourites follow the last sort chosen, az ascending, so a comes before c.
        awaitRows(FAV, "a.pdf", "c.pdf");
    }

    /**
     * A sort picked while favourites is empty must still apply to rows starred later, so a is
     * placed above c.
     */
    @Test
    public void b6_sortChosenWhileFavoritesIsEmpty_appliesWhenRowsArrive() throws Exception {
        pdf("a.pdf", 1, 2);
        pdf("c.pdf", 1, 1);
        start();
        awaitRows(ALL, "c.pdf", "a.pdf");
        sortDialog().getView().findViewById(R.id.sort_az_asc).performClick();
        awaitRows(ALL, "a.pdf", "c.pdf");
        row(ALL, "c.pdf").findViewById(R.id.favorite).performClick();
        awaitRows(FAV, "c.pdf");
        row(ALL, "a.pdf").findViewById(R.id.favorite).performClick();
        awaitRows(FAV, "a.pdf", "c.pdf");
    }

    /**
     * Search matches part of the name without regard to case ("rep" and "REP" both find
     * Report.pdf), and its rows star, open and show options like the tab rows.
     */
    @Test
    public void b7_search_filtersByName_clear_resultOpensStarsAndHasOptions_backCloses() throws Exception {
        File report = pdf("Report.pdf", 1, 2);
        pdf("notes.pdf", 1, 1);
        start();
        awaitRows(ALL, "notes.pdf", "Report.pdf");
        click(R.id.search_btn);
        SearchFragment search = frag(SearchFragment.class);
        TextView query = search.getView().findViewById(R.id.edit_query);
        View clear = search.getView().findViewById(R.id.clear_btn);
        query.setText("rep");
        awaitRows(SearchFragment.class, "Report.pdf");
        assertEquals(View.GONE, search.getView().findViewById(R.id.empty).getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
        query.setText("xyz");
        awaitRows(SearchFragment.class);
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.empty).getVisibility());
        clear.performClick();
        assertEquals("", query.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        query.setText("REP");
        awaitRows(SearchFragment.class, "Report.pdf");
        row(SearchFragment.class, "Report.pdf").findViewById(R.id.favorite).performClick();
        await(() -> dao().findByPath(report.getPath()).favorite);
        row(SearchFragment.class, "Report.pdf").findViewById(R.id.more).performClick();
        idle();
        // The options dialog lives in the search fragment's own child fragment manager, under the
        // same tag that the tabs use.
        assertTrue(search.getChildFragmentManager().findFragmentByTag("ItemOptionsDialog").isAdded());
        ((DialogFragment) search.getChildFragmentManager().findFragmentByTag("ItemOptionsDialog")).dismiss();
        row(SearchFragment.class, "Report.pdf").performClick();
        assertEquals(report.getPath(), openedReader().pathName);

        search.getView().findViewById(R.id.back_btn).performClick();
        idle();
        assertNull(frag(SearchFragment.class));
    }

    /**
     * Starring a row stores the flag and adds it to favourites; unstarring it from the favourites
     * tab removes it and clears the star in ALL.
     */
    @Test
    public void b8_starRow_savedAndEntersThenLeavesFavorites() throws Exception {
        File a = pdf("a.pdf", 1, 2);
        pdf("b.pdf", 1, 1);
        start();
        awaitRows(ALL, "b.pdf", "a.pdf");
        awaitRows(FAV);
        row(ALL, "a.pdf").findViewById(R.id.favorite).performClick();
        awaitRows(FAV, "a.pdf");
        assertTrue(dao().findByPath(a.getPath()).favorite);
        assertTrue(row(ALL, "a.pdf").findViewById(R.id.favorite).isSelected());

        row(FAV, "a.pdf").findViewById(R.id.favorite).performClick();
        awaitRows(FAV);
        assertFalse(dao().findByPath(a.getPath()).favorite);
        await(() -> !row(ALL, "a.pdf").findViewById(R.id.favorite).isSelected());
    }

    /**
     * The options dialog's actions are checked one by one on a.pdf and Docs/b.pdf: details, share,
     * remove from recent, rename and delete.
     */
    @Test
    public void b9_rowOptions_detailsShareRemoveRecentRenameDelete() throws Exception {
        File a = pdf("a.pdf", 1, 2); // under 1 KiB: see the size row below
        File b = pdf("Docs/b.pdf", 1, 1);
        start();
        awaitRows(ALL, "b.pdf", "a.pdf");

        View options = options(ALL, "a.pdf");
        assertEquals("a.pdf", text(options, R.id.text_title));
        // Remove-from-recent is hidden in the ALL tab and shown only in the recent tab further
        // down.
        assertEquals(View.GONE, options.findViewById(R.id.annotation_remove_recent).getVisibility());
        options.findViewById(R.id.annotation_detail).performClick();
        ViewGroup details = dialog().findViewById(R.id.child_view);
        // Four detail rows: name, path, size and modification date, in that order.
        assertEquals(4, details.getChildCount());
        assertEquals(app.getString(R.string.properties_name), text(details.getChildAt(0), R.id.text));
        assertEquals("a.pdf", text(details.getChildAt(0), R.id.text2));
        assertEquals(a.getPath(), text(details.getChildAt(1), R.id.text2));
        // the size text comes from the hidden FileUtils.units table: only the byte count shows
        // (from 1 KiB on, its format string is the missing entry)
        assertTrue(text(details.getChildAt(2), R.id.text2).startsWith(String.valueOf(a.length())));
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(a.lastModified())),
                text(details.getChildAt(3), R.id.text2));
        dialog().dismiss();

        options(ALL, "a.pdf").findViewById(R.id.annotation_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The shared stream's URI path equals the file's path.
        assertEquals(a.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        row(ALL, "a.pdf").performClick();
        openedReader();
        awaitRows(RECENT, "a.pdf");
        View recentOptions = options(RECENT, "a.pdf");
        assertEquals(View.VISIBLE, recentOptions.findViewById(R.id.annotation_remove_recent).getVisibility());
        recentOptions.findViewById(R.id.annotation_remove_recent).performClick();
        awaitRows(RECENT);
        await(() -> dao().findByPath(a.getPath()).viewDated == 0); // still stored, no longer recent

        options(ALL, "b.pdf").findViewById(R.id.annotation_rename).performClick();
        AlertDialog rename = dialog();
        TextView name = rename.findViewById(R.id.edit_text);
        // The rename field starts with the name without its .pdf extension.
        assertEquals("b", name.getText().toString());
        View ok = rename.getButton(BUTTON_POSITIVE);
        assertFalse(ok.isEnabled()); // unchanged name
        // Empty, whitespace-only, and names with a forward or back slash are all refused.
        for (String bad : new String[]{"", "  ", "x/y", "..\\b"}) {
            name.setText(bad);
            assertFalse(bad, ok.isEnabled());
        }
        // A sibling named taken.pdf makes "taken" a clash, so it is refused too.
        assertTrue(new File(b.getParentFile(), "taken.pdf").createNewFile());
        name.setText("taken");
        assertFalse(ok.isEnabled());
        name.setText("b2");
        assertTrue(ok.isEnabled());
        press(rename, BUTTON_POSITIVE);
        // The new name keeps the file in its folder and gets .pdf added: "b2" becomes Docs/b2.pdf.
        File renamed = new File(root, "Docs/b2.pdf");
        assertTrue(renamed.isFile());
        assertFalse(b.exists());
        awaitRows(ALL, "b2.pdf", "a.pdf");
        await(() -> dao().findByPath(renamed.getPath()) != null && dao().findByPath(b.getPath()) == null);

        options(ALL, "a.pdf").findViewById(R.id.annotation_delete).performClick();
        AlertDialog confirm = dialog();
        assertEquals(app.getString(R.string.dialog_message_delete_permanently), text(confirm.getWindow().getDecorView(), android.R.id.message));
        press(confirm, BUTTON_POSITIVE);
        assertFalse(a.exists());
        awaitRows(ALL, "b2.pdf");
        await(() -> dao().findByPath(a.getPath()) == null);
    }

    /**
     * Opening a row passes its document to the reader; a file deleted outside the app instead asks
     * to remove the row, and starts nothing.
     */
    @Test
    public void b10_openRow_readerOpensThatDocument_goneFileAsksToRemove() throws Exception {
        File a = pdf("a.pdf", 1, 2);
        File b = pdf("b.pdf", 1, 1);
        start();
        awaitRows(ALL, "b.pdf", "a.pdf");
        row(ALL, "a.pdf").performClick();
        assertEquals(a.getPath(), openedReader().pathName);

        assertTrue(b.delete()); // gone behind the app's back
        row(ALL, "b.pdf").performClick();
        AlertDialog ask = dialog();
        assertEquals(app.getString(R.string.dialog_message_delete_file), text(ask.getWindow().getDecorView(), android.R.id.message));
        press(ask, BUTTON_POSITIVE);
        awaitRows(ALL, "a.pdf");
        await(() -> dao().findByPath(b.getPath()) == null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers

    private void setAllFilesAccess(int mode) {
        // Sets the app-op mode for this app's uid and package; b1 uses MODE_IGNORED to deny access
        // and MODE_ALLOWED to grant it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(92, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    private File pdf(String path, int pages, int daysAgo) throws Exception {
        File file = TestSupport.pdf(path, pages);
        // setLastModified can return false, so the assertion stops a test whose date order would
        // silently be wrong.
        assertTrue(file.setLastModified(NOW - daysAgo * DAY));
        return file;
    }

    private PdfDao dao() {
        return PdfRoomDatabase.getDatabase(app).pdfDao();
    }

    /**
     * Sorted copy of the stored paths, so the order the DAO returns does not matter.
     */
    private static List<String> paths(List<PdfItem> items) {
        List<String> out = new ArrayList<>();
        for (PdfItem item : items) {
            out.add(item.pathName);
        }
        out.sort(null);
        return out;
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Waits until the tab shows exactly these names, top to bottom; with no names the tab must
     * show no named rows, and on timeout it fails with what the tab shows.
     */
    private void awaitRows(Class<? extends Fragment> tab, String... names) {
        List<String> want = Arrays.asList(names);
        if (poll(() -> want.equals(rows(tab))) == null) {
            fail(tab.getSimpleName() + ": " + rows(tab));
        }
    }

    /**
     * Matches the exact class, not subclasses, among the activity's top-level fragments; returns
     * null if none is attached.
     */
    private <T extends Fragment> T frag(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The names shown in the tab's list, top to bottom (ad rows have none). */
    private List<String> rows(Class<? extends Fragment> tab) {
        List<String> names = new ArrayList<>();
        RecyclerView list = frag(tab).getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.text_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first attached row whose name matches, or fails the test with the tab's name.
     */
    private View row(Class<? extends Fragment> tab, String name) {
        RecyclerView list = frag(tab).getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + tab.getSimpleName());
    }

    /** Taps the row's "more" and returns the options dialog's view. */
    private View options(Class<? extends Fragment> tab, String name) {
        row(tab, name).findViewById(R.id.more).performClick();
        idle();
        // The dialog is added to the tab fragment's child fragment manager under the tag
        // ItemOptionsDialog.
        return frag(tab).getChildFragmentManager().findFragmentByTag("ItemOptionsDialog").getView();
    }

    private DialogFragment sortDialog() {
        // Opens the dialog through the screen's own button and idles, then looks it up by its
        // SortDialog tag.
        click(R.id.sort_btn);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SortDialog");
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** The reader the app started (after the interstitial stand-in's no fill) and the document it got. */
    private PdfItem openedReader() {
        // Waits until some activity has been started, then takes it off the list; the PdfItem
        // comes from the intent's "data" extra.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfReaderActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("data");
    }
}
