package unnamed;

import android.content.DialogInterface;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.fragment.BaseFragment;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;

import java.io.File;

/** Renames the document's file (same folder and extension), then its row and its stored entry. */
public final class RenameConfirmListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;
    public final EditText editText;
    public final PdfItem item;
    public final int position;

    public RenameConfirmListener(BaseFragment fragment, EditText editText, PdfItem item, int position) {
        this.fragment = fragment;
        this.editText = editText;
        this.item = item;
        this.position = position;
    }

    /** The file the new base name gives, or null for an empty name or one with a path separator. */
    public static File target(PdfItem item, String name) {
        String base = name.trim();
        if (base.isEmpty() || base.contains("/") || base.contains("\\") || item.pathName == null) {
            return null;
        }
        String fileName = new File(item.pathName).getName();
        int dot = fileName.lastIndexOf('.');
        return new File(new File(item.pathName).getParentFile(), base + (dot > 0 ? fileName.substring(dot) : ""));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File source = new File(item.pathName);
        File target = target(item, editText.getText().toString());
        if (target == null || target.exists() || !source.renameTo(target)) {
            MediaSessionCompat.showToast(fragment.activity, R.string.toast_rename_failed);
            return;
        }
        final PdfItem old = new PdfItem();
        old.pathName = item.pathName;
        item.pathName = target.getAbsolutePath();
        item.fileName = target.getName();
        item.lastModified = target.lastModified();
        // The row shows the new name at once; the stored list's refresh then re-sorts it (refreshItem
        // would skip that refresh, and the delete and insert below may come back as one).
        fragment.adapter.notifyItemChanged(position);
        final PdfRepository repository = fragment.viewModel.repository;
        final PdfItem renamed = item;
        PdfRoomDatabase.writeExecutor.execute(() -> {
            repository.delete(old);
            repository.insert(renamed);
        });
    }
}
