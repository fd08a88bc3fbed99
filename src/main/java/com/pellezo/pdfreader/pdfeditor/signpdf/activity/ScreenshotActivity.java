/*
 * Lists screenshot images grouped by the sub-folders of the app's screenshot directory, and lets
 * the user open, share and delete them. loadScreenshots shows the progress view and runs LoadTask
 * on a background thread. LoadTask scans the folders, sorts each one's images, puts the folder
 * matching folderName first and posts the list to LoadResultRunnable on the UI thread. A folder
 * picker (folderRecycler) chooses which folder fills the grid. A long press or the multi-check
 * button puts the grid adapter in select mode and swaps in the second toolbar. Tapping an image
 * outside select mode fills the viewer's static list and starts it with request code 1001; an OK
 * result triggers a full rescan.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.mad.widget.FrameAdLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.DeleteSelectedClickListener;
import unnamed.DirectoryFilter;
import unnamed.FileComparator;
import unnamed.FolderAdapter;
import unnamed.GridSpanCalculator;
import unnamed.ImageFileFilter;
import unnamed.LoadResultRunnable;
import unnamed.RecyclerAdapterBase;
import unnamed.ScreenshotFolder;
import unnamed.ScreenshotGridAdapter;
import unnamed.ShareUtils;
import unnamed.StorageConstants;
import unnamed.StorageUtils;
import unnamed.UncheckClickListener;

/**
 * Activity for view/manage screenshot histories.
 */

public class ScreenshotActivity extends SuperActivity implements View.OnClickListener, RecyclerAdapterBase.OnItemClickListener {
    /**
     * This name comes first from the launching intent's EXTRA_TITLE. LoadTask uses it to move the
     * folder with the same name, compared ignoring case, to the front. Picking or refreshing a
     * folder updates it.
     */
    public String folderName;
    /**
     * This is the position in folderAdapter of the folder shown in the grid. refreshFolders
     * removes the entry at this position.
     */
    public int selectedFolderIndex;
    public View progressView;
    public View emptyView;
    public View primaryToolbar;
    public View secondToolbar;
    public RecyclerView folderRecycler;
    public ScreenshotGridAdapter gridAdapter;
    public FolderAdapter folderAdapter;
    public View multiCheckButton;
    public TextView titleLabel;
    public View dropDownArrow;
    public TextView selectCountText;

    /**
     * The scan runs on a worker thread, so it writes only plain fields and posts its result to the
     * UI thread. folder keeps the first folder found and stays null when no sub-folder holds
     * images.
     */
    public static class LoadTask implements Runnable {
        public ScreenshotFolder folder;
        public final ScreenshotActivity activity;

        public LoadTask(ScreenshotActivity me) {
            folder = null;
            activity = me;
        }

        @Override
        public void run() {
            final File screenshotDir = StorageUtils.getAppDir(activity, StorageConstants.SCREENSHOT_DIR, true);
            final File[] listDirs = screenshotDir.listFiles(DirectoryFilter.INSTANCE);
            // A null listing and an empty one both become null here, so one isNotEmpty check
            // covers both.
            final List<File> rootFolders = (listDirs == null || listDirs.length == 0) ? null : Arrays.asList(listDirs);
            final ArrayList folders = new ArrayList();

            if (MediaSessionCompat.isNotEmpty(rootFolders)) {
                for (File folder : rootFolders) {
                    final File[] listFiles = folder.listFiles(ImageFileFilter.INSTANCE);
                    // Folders whose image listing is null or empty are skipped and never appear in
                    // the picker.
                    final ArrayList<File> subFiles = (listFiles == null || listFiles.length == 0) ? null : new ArrayList(Arrays.asList(listFiles));

                    if (MediaSessionCompat.isNotEmpty(subFiles)) {
                        try {
                            // If sorting fails, the files keep their listing order.
                            Collections.sort(subFiles, FileComparator.INSTANCE);
                        } catch (Throwable ignored) {
                        }

                        // the folder that matches the current title goes first
                        boolean append = false;
                        String name = folder.getName();
                        String currentName = activity.folderName;
                        // For example, with folderName "Game", a folder named "game" is put at
                        // index 0 and every other folder is appended in listing order. With
                        // folderName null, all folders are appended. If two folders match ignoring
                        // case, the one scanned last ends up first.
                        if (currentName == null || name == null || !currentName.equalsIgnoreCase(name)) {
                            append = true;
                        }

                        if (append) {
                            folders.add(new ScreenshotFolder(folder, subFiles));
                        } else {
                            folders.add(0, new ScreenshotFolder(folder, subFiles));
                        }
                    }
                }

                // The preferred folder now sits at position 0, so the selection is reset to it.
                // This only happens when the root directory listed at least one sub-folder.
                activity.selectedFolderIndex = 0;

                if (MediaSessionCompat.isNotEmpty(folders)) {
                    folder = (ScreenshotFolder) folders.get(0);
                }
            }

            // The result is posted even when the list is empty, so the UI thread always gets a
            // chance to end the loading state.
            activity.runOnUiThread(new LoadResultRunnable(this, folders));
        }
    }

    /**
     * Back steps out one layer at a time: it first closes the folder picker, then leaves select
     * mode through the unchecking confirmation, and only then finishes.
     */
    public final void exitOrBack() {
        if (isViewVisible(folderRecycler)) {
            setViewVisibility(folderRecycler, View.GONE);
            setViewVisibility(multiCheckButton, View.VISIBLE);
        } else if (isViewVisible(secondToolbar)) {
            confirmClearSelection();
        } else {
            finish();
        }
    }

    /**
     * Drops the currently selected folder from the picker and shows the new first folder. If no
     * folder remains, or the folder adapter was never created, it rescans the disk instead.
     */
    public final void refreshFolders() {
        if (folderAdapter != null) {
            int index = selectedFolderIndex;
            folderAdapter.removeItem(index, true);
            int n = folderAdapter.getCount();
            if (n == 0) {
                loadScreenshots();
            } else {
                ScreenshotFolder folder = (ScreenshotFolder) folderAdapter.getItem(0);
                selectedFolderIndex = 0;
                folderName = folder.getName();
                if (titleLabel != null) {
                    titleLabel.setText(folderName);
                }

                // The picker opens only when there is more than one folder, so the drop-down arrow
                // is hidden when exactly one remains.
                int visibility = n == 1 ? View.GONE : View.VISIBLE;
                setViewVisibility(dropDownArrow, visibility);

                if (gridAdapter != null) {
                    gridAdapter.clearItems(false);
                    // The grid gets its own copy of the folder's file list, so changes to the
                    // grid's items do not change the folder's list.
                    gridAdapter.addItems(new ArrayList(folder.files), false);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        } else {
            loadScreenshots();
        }
    }

    public final void loadScreenshots() {
        setViewVisibility(progressView, View.VISIBLE);
        setViewVisibility(emptyView, View.GONE);
        // The multi-check button stays hidden while loading, and onClick also refuses select mode
        // while progressView is visible.
        setViewVisibility(multiCheckButton, View.GONE);
        (new Thread(new LoadTask(this), "thread-load-image")).start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 is the request code onItemClick uses to open the viewer. The viewer returns
        // RESULT_OK only when its resultChanged flag is set, and then the whole folder tree is
        // rescanned.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            loadScreenshots();
        }
    }

    public void onBackPressed() {
        exitOrBack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            exitOrBack();
        } else if (id == R.id.clear_btn) {
            confirmClearSelection();
        } else if (id == R.id.share_btn) {

            if (gridAdapter != null) {
                ArrayList<File> shareFiles = new ArrayList<>();
                // The selection map is keyed by grid position and holds the selected files, which
                // are all gathered for one share.
                for (Integer key : gridAdapter.selectedItems.keySet()) {
                    shareFiles.add(gridAdapter.selectedItems.get(key));
                }

                // With nothing selected, nothing is shared.
                if (!shareFiles.isEmpty()) {
                    ShareUtils.shareUris(this, shareFiles, getString(R.string.menu_share));
                }
            }

        } else if (id == R.id.delete_btn) {

            int c = getSelectedCount();
            // The confirmation appears only when at least one image is selected. The deletion
            // itself is done by DeleteSelectedClickListener.
            if (c > 0) {
                (new AlertDialog.Builder(this)).setTitle(R.string.dialog_title_multi_delete).setMessage(R.string.dialog_message_multi_delete_permanently).setNegativeButton(R.string.dialog_button_exit, null).setPositiveButton(R.string.dialog_button_delete, new DeleteSelectedClickListener(this)).show();
            }
        } else if (id == R.id.multi_check_btn) {

            // Select mode cannot be entered while a load is in progress.
            boolean loading = isViewVisible(progressView);
            if (!loading) {
                setViewVisibility(primaryToolbar, View.GONE);
                setViewVisibility(secondToolbar, View.VISIBLE);
                if (gridAdapter != null) {
                    gridAdapter.selectMode = true;
                    if (gridAdapter != null) {
                        gridAdapter.notifyDataSetChanged();
                    }
                }
                setSelectedCountText(getSelectedCount());
            }

        } else if (id == R.id.menu_btn) {

            // With one folder or fewer, the picker never opens. While it is shown, the multi-check
            // button is made INVISIBLE, which keeps its layout space.
            if (folderAdapter != null && folderAdapter.getCount() > 1) {
                setViewVisibility(folderRecycler, View.VISIBLE);
                setViewVisibility(multiCheckButton, View.INVISIBLE);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaSessionCompat.setupWindow(this);
        setContentView(R.layout.activity_screenshot);

        primaryToolbar = findViewById(R.id.primary_tool_bar);
        secondToolbar = findViewById(R.id.second_tool_bar);
        selectCountText = findViewById(R.id.text_select);
        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);
        multiCheckButton = findViewById(R.id.multi_check_btn);
        titleLabel = findViewById(R.id.text_title);
        dropDownArrow = findViewById(R.id.image_drop_down);

        // hide button multi check
        setViewVisibility(multiCheckButton, View.GONE);

        // on click
        findViewById(R.id.menu_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.clear_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.delete_btn).setOnClickListener(this);
        multiCheckButton.setOnClickListener(this);

        // grid layout
        gridAdapter = new ScreenshotGridAdapter(this) {
        };
        // Taps and long presses on the grid come back to this activity's onItemClick and
        // onItemLongClick.
        gridAdapter.listener = this;

        GridSpanCalculator spanSize = new GridSpanCalculator(4, 3);
        RecyclerView mainView = findViewById(R.id.main_recycler_view);
        // With no item animator, selection updates redraw cells in place without animation.
        mainView.setItemAnimator(null);
        mainView.setHasFixedSize(true);
        mainView.setLayoutManager(new GridLayoutManager(this, spanSize.getSpanCount(this)));
        mainView.setAdapter(gridAdapter);

        // folder item
        folderAdapter = new FolderAdapter(this);
        // Folder-picker taps go to folderSelectListener, not to this activity's grid handlers.
        folderAdapter.listener = folderSelectListener;

        folderRecycler = findViewById(R.id.second_recycler_view);
        folderRecycler.setHasFixedSize(true);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        folderRecycler.setAdapter(folderAdapter);

        // layout ads banner
        final FrameAdLayout frameAdLayout = findViewById(R.id.parent_ad_view);
        final boolean isPremium = MediaSessionCompat.V0(this);
        if (isPremium) {
            frameAdLayout.post(frameAdLayout.l);
        } else {
            final boolean skipAds = shouldSkipAds();
            if (skipAds) {
                frameAdLayout.post(frameAdLayout.l);
            } else {
                frameAdLayout.setDefaultShimmerTimeout();
            }
            // load ads
            MediaSessionCompat.h(this, frameAdLayout.getTemplateView(), true, null, null);
            loadAd(frameAdLayout.getMonetizeView(), new SuperActivity.AdLayoutListener(frameAdLayout));
        }
        final Intent intent = getIntent();
        // A null intent or a missing extra leaves folderName null, so no folder is moved to the
        // front.
        folderName = intent != null ? intent.getStringExtra(Intent.EXTRA_TITLE) : null;
        selectedFolderIndex = initialIndex;
        loadScreenshots();
    }

    /**
     * Returns 0 when no grid adapter exists, so callers can compare with zero without a null
     * check.
     */
    public final int getSelectedCount() {
        return gridAdapter != null ? gridAdapter.selectedItems.size() : 0;
    }

    public final void setSelectedCountText(int count) {
        // The count is shown as plain digits, for example 3 becomes "3".
        if (selectCountText != null)
            selectCountText.setText("" + count);
    }

    /**
     * With nothing selected, select mode ends at once and the primary toolbar returns. Otherwise
     * the user must confirm, and UncheckClickListener does the unchecking.
     */
    public final void confirmClearSelection() {
        int count = getSelectedCount();
        if (count == 0) {
            if (gridAdapter != null) {
                gridAdapter.selectMode = false;
                gridAdapter.selectedItems.clear();
                gridAdapter.notifyDataSetChanged();
            }

            setViewVisibility(primaryToolbar, View.VISIBLE);
            setViewVisibility(secondToolbar, View.GONE);
        } else {
            (new AlertDialog.Builder(this)).setTitle(R.string.dialog_title_uncheck).setMessage(R.string.dialog_message_uncheck).setNegativeButton(R.string.dialog_button_cancel, null).setPositiveButton(R.string.dialog_button_uncheck, new UncheckClickListener(this)).show();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        ScreenshotGridAdapter adapterdef = gridAdapter;
        if (adapterdef != null) {
            // In select mode a tap only refreshes the count text from the adapter's selection map.
            if (adapterdef.selectMode) {
                setSelectedCountText(getSelectedCount());
            } else {
                // open the photo viewer
                ArrayList<File> imageFiles = adapterdef.items;
                // The viewer gets the current folder's grid items in grid order. Its page numbers
                // therefore equal grid positions, and the tapped position becomes its start page.
                PhotoViewerActivity.photoFiles.clear();
                PhotoViewerActivity.photoFiles.addAll(imageFiles);
                PhotoViewerActivity.startPosition = position;
                final Intent intent = new Intent(this, PhotoViewerActivity.class);
                startActivityForResult(intent, 1001);
            }
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {
        ScreenshotGridAdapter adapterdef = gridAdapter;
        if (adapterdef != null) {
            File imageFile = (File) adapterdef.getItem(position);
            // A long press adds the image only if its position is not already selected. Only that
            // one cell is rebound, with a change payload.
            if (imageFile != null && !adapterdef.selectedItems.containsKey(position)) {
                adapterdef.selectedItems.put(position, imageFile);
                adapterdef.notifyItemRangeChanged(position, 1, 1);
            }

            adapterdef = gridAdapter;
            // The first long press also enters select mode and swaps toolbars. The count is then
            // set from the map, which corrects the provisional 1 when the item was already
            // selected or was null.
            if (!adapterdef.selectMode) {
                adapterdef.selectMode = true;
                adapterdef.notifyDataSetChanged();
                setSelectedCountText(1);
                setViewVisibility(primaryToolbar, View.GONE);
                setViewVisibility(secondToolbar, View.VISIBLE);
            }
            setSelectedCountText(getSelectedCount());
        }

    }

    /**
     * The folder position used when the activity starts; loadScreenshots replaces it after a scan.
     */
    public static final int initialIndex = 0;

    /**
     * Sets the title text only when the title view exists; otherwise it does nothing.
     */
    public static void updateTitle(ScreenshotActivity activity, String name) {
        if (activity.titleLabel != null) {
            activity.titleLabel.setText(name);
        }

    }

    // action select folder
    public final RecyclerAdapterBase.OnItemClickListener folderSelectListener = new RecyclerAdapterBase.OnItemClickListener() {
        @Override
        public void onItemLongClick(View view, int position) {
        }

        // The picker closes on every tap. A folder with no files leaves the grid, the title and
        // the selected index unchanged.
        @Override
        public void onItemClick(View view, int position) {
            setViewVisibility(folderRecycler, View.GONE);
            if (gridAdapter != null && folderAdapter != null) {
                final ScreenshotFolder folderItem = (ScreenshotFolder) folderAdapter.getItem(position);
                ArrayList<File> imageFiles = folderItem != null ? folderItem.files : null;
                final boolean isAlbum = MediaSessionCompat.isNotEmpty(imageFiles);
                if (isAlbum) {
                    // The index, name, grid contents and title are all switched together, so
                    // refreshFolders later removes the folder that is actually on screen.
                    selectedFolderIndex = position;
                    folderName = folderItem.getName();
                    gridAdapter.clearItems(false);
                    gridAdapter.addItems(new ArrayList<>(imageFiles), false);
                    gridAdapter.notifyDataSetChanged();
                    setViewVisibility(multiCheckButton, View.VISIBLE);
                    final String title = folderName;
                    if (titleLabel != null) {
                        titleLabel.setText(title);
                    }
                }
            }

        }
    };
}
