/*
 * When the user confirms, removes the item's row from the fragment's list right away on the UI
 * thread, then removes its stored entry on the database write executor; the file itself is not
 * touched here.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.fragment.BaseFragment;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;

/** The document's file is gone: its row and its stored entry go too. */
public final class DeleteFileConfirmListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;
    public final int position;
    public final PdfItem item;

    public DeleteFileConfirmListener(BaseFragment fragment, int position, PdfItem item) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.removeRow(position);
        // The database removal runs on PdfRoomDatabase.writeExecutor, off the UI thread, after the
        // row has already left the list.
        PdfRoomDatabase.writeExecutor.execute(new RemoveItemTask(fragment.viewModel.repository, item));
    }
}
