/*
 * When the user confirms, deletes the item's file first. Only if the file is gone does it remove
 * the list row, queue the removal of the stored entry on the database write executor and show a
 * toast that the item was deleted. If the file is still there, the user sees a delete-failed toast
 * and the list and database stay unchanged.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v4.media.session.MediaSessionCompat;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.fragment.BaseFragment;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;

import java.io.File;

/** Deletes the document's file, then its row and its stored entry. */
public final class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;
    public final PdfItem item;
    public final int position;

    public DeleteItemConfirmListener(BaseFragment fragment, PdfItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(item.pathName);
        // A failed delete counts only while the file still exists: a file that was already missing
        // is treated as deleted, so its row is still removed.
        if (!FileUtils.delete(file) && FileUtils.exists(file)) {
            MediaSessionCompat.showToast(fragment.activity, R.string.toast_delete_failed);
            return;
        }
        fragment.removeRow(position);
        PdfRoomDatabase.writeExecutor.execute(new RemoveItemTask(fragment.viewModel.repository, item));
        MediaSessionCompat.showToast(fragment.activity, R.string.toast_item_deleted);
    }
}
