/*
 * Handles the edit and delete buttons of one row in a file list dialog, bound to that row's file
 * and position.
 */
package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.io.File;

public final class DialogClickListener implements View.OnClickListener {
    public final FileListDialog.ItemHolder holder;
    public final File file;
    public final int position;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.edit_btn) {
            // The dialog is dismissed before the edit listener hears which file was chosen; with
            // no listener set, clicking edit only closes the dialog.
            holder.dialog.dismiss();
            FileListDialog dialog = holder.dialog;
            FileListDialog.ItemListener listener = dialog.editListener;
            if (listener != null) {
                listener.onSignatureFileChosen(dialog, file);
            }
        } else if (id == R.id.delete_btn) {
            holder.dialog.contentView.setAlpha(1.0F);
            FileUtils.delete(file);
            // The row is removed by the position captured when this listener was built.
            holder.removeItem(position, true);
        }
    }

    public DialogClickListener(FileListDialog.ItemHolder holder, File file, int position) {
        this.holder = holder;
        this.file = file;
        this.position = position;
    }
}
