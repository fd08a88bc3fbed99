/*
 * When the user confirms, deletes every checked file in the Screenshots grid. Each file that was
 * deleted or already missing is removed from the grid's items and from the selected folder's file
 * list, and the folder row is updated. The selection is then cleared, and the folder list is
 * refreshed if the grid has nothing left.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ScreenshotActivity;

import java.io.File;
import java.util.ArrayList;

/** Confirmed multi-delete in the Screenshots screen: deletes the checked files and leaves select mode. */
public final class DeleteSelectedClickListener implements DialogInterface.OnClickListener {
    public final ScreenshotActivity activity;

    public DeleteSelectedClickListener(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScreenshotGridAdapter grid = activity.gridAdapter;
        if (grid == null) {
            return;
        }
        ArrayList<File> deleted = new ArrayList<>();
        for (File file : grid.selectedItems.values()) {
            // A file that can't be deleted but still exists stays in the lists, so the grid still
            // shows what is on disk.
            if (file.delete() || !file.exists()) {
                deleted.add(file);
            }
        }
        grid.items.removeAll(deleted);
        // The folder is the one at selectedFolderIndex in the folder adapter; there is none when
        // that adapter is null.
        ScreenshotFolder folder = activity.folderAdapter == null ? null
                : (ScreenshotFolder) activity.folderAdapter.getItem(activity.selectedFolderIndex);
        if (folder != null) {
            folder.files.removeAll(deleted);
            activity.folderAdapter.notifyItemChanged(activity.selectedFolderIndex);
        }
        grid.selectedItems.clear();
        activity.confirmClearSelection();
        if (grid.items.isEmpty()) {
            // The folder is empty now: drop it and show the next one.
            activity.refreshFolders();
        }
    }
}
