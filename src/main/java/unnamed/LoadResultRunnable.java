/*
 * Runs after a ScreenshotActivity.LoadTask has scanned the folders. It stops if the activity is
 * finishing or destroyed, hides the progress view and loads the folder list. It then shows the
 * empty view when the task picked no folder, or that folder's files, title and controls, and ends
 * with one grid refresh.
 */
package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ScreenshotActivity;

import java.util.ArrayList;

/** UI half of the Screenshots scan: fills the folder list and shows the first folder. */
public final class LoadResultRunnable implements Runnable {
    public final ScreenshotActivity.LoadTask task;
    public final ArrayList<ScreenshotFolder> folders;

    /**
     * The raw list is stored as a list of ScreenshotFolder without a check, so callers must pass
     * only folders.
     */
    @SuppressWarnings("unchecked")
    public LoadResultRunnable(ScreenshotActivity.LoadTask task, ArrayList folders) {
        this.task = task;
        this.folders = folders;
    }

    @Override
    public void run() {
        ScreenshotActivity activity = task.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.setViewVisibility(activity.progressView, View.GONE);
        activity.folderAdapter.setItems(folders);
        // The grid is emptied even when no folder follows, so a rescan never leaves stale files on
        // screen.
        activity.gridAdapter.clearItems(false);
        ScreenshotFolder folder = task.folder;
        if (folder == null) {
            activity.setViewVisibility(activity.emptyView, View.VISIBLE);
            activity.setViewVisibility(activity.dropDownArrow, View.GONE);
        } else {
            activity.folderName = folder.getName();
            ScreenshotActivity.updateTitle(activity, activity.folderName);
            // The drop-down arrow appears only when there is another folder to switch to, e.g. 1
            // folder hides it and 2 show it.
            activity.setViewVisibility(activity.dropDownArrow, folders.size() > 1 ? View.VISIBLE : View.GONE);
            // A copy of the files is handed over, so the adapter does not share the folder's own
            // list.
            activity.gridAdapter.addItems(new ArrayList<>(folder.files), false);
            activity.setViewVisibility(activity.multiCheckButton, View.VISIBLE);
        }
        activity.gridAdapter.notifyDataSetChanged();
    }
}
