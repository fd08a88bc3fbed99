/*
 * When the user confirms, deletes the current photo's file and removes it from the viewer's shared
 * static file list. It marks the result as changed and then either closes the viewer with
 * RESULT_OK when no photos remain, or refreshes the pager. If the file can't be deleted and still
 * exists, nothing changes.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PhotoViewerActivity;

import java.io.File;
import java.util.ArrayList;

/** Confirmed delete in the photo viewer: deletes the file and drops its page; closes when none is left. */
public final class DeletePhotoClickListener implements DialogInterface.OnClickListener {
    public final PhotoViewerActivity activity;
    public final File file;
    public final int index;

    public DeletePhotoClickListener(PhotoViewerActivity activity, File file, int index) {
        this.activity = activity;
        this.file = file;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!file.delete() && file.exists()) {
            return;
        }
        ArrayList<File> files = PhotoViewerActivity.photoFiles;
        // The entry is removed only if the index still points to this same file, so a list that
        // changed since the dialog opened is not damaged.
        if (index < files.size() && file.equals(files.get(index))) {
            files.remove(index);
        }
        activity.resultChanged = true;
        if (files.isEmpty()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        activity.pagerAdapter.notifyDataSetChanged();
        // Runs the page-selected handling again for whatever page the pager now shows, since
        // removing a page may move the current page.
        activity.onPageSelected(activity.viewPager.getCurrentItem());
    }
}
