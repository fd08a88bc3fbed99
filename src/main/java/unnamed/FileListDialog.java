/*
 * Bottom-sheet dialog fragment that lists saved signature images and routes choices back to the
 * host. onAttach picks up the host as the ItemListener when it implements the interface.
 * onCreateDialog inflates the layout, points both create buttons at this fragment's own click
 * handling, reads the signature folder and feeds the sorted files to the ItemHolder adapter. A row
 * tap dismisses the sheet and reports the file, while a row's edit and delete buttons share one
 * DialogClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

// Bottom sheet of the saved signatures (PNG files in the external cache's "signature" folder), newest first:
// a row is used as is, edited on the pad or deleted; the two buttons make a new one on the host.
public class FileListDialog extends ChoiceDialogFragment {
    /**
     * Host callbacks. Row taps in ItemHolder report the tapped file through onSignatureCreated.
     */
    public interface ItemListener {
        void onSignatureCreated(FileListDialog dialog, File file);

        void onSignatureFileChosen(FileListDialog dialog, File file);
    }

    public ItemListener editListener;
    public View contentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves editListener null, and row taps then
        // only dismiss the sheet.
        if (context instanceof ItemListener) editListener = (ItemListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_signature_list, null);
        contentView.findViewById(R.id.create_signature_btn).setOnClickListener(this);
        contentView.findViewById(R.id.image_signature_btn).setOnClickListener(this);
        // listFiles returns null when the folder is missing or unreadable. The filter keeps names
        // ending in lowercase .png only, as endsWith is case-sensitive.
        final File[] found = new File(requireContext().getExternalCacheDir(), "signature").listFiles((dir, name) -> name.endsWith(".png"));
        // The files are copied into an ArrayList because the adapter removes rows from it, and
        // Arrays.asList is fixed-size. No folder gives an empty list and an empty sheet.
        final ArrayList<File> files = new ArrayList<>(found != null ? Arrays.asList(found) : Collections.emptyList());
        // Newest first, like FileComparator, but without the name tie-break.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        final RecyclerView list = contentView.findViewById(R.id.rcv_signature);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new ItemHolder(this, files));
        dialog.setContentView(contentView);
        return dialog;
    }

    // The list's adapter: one row per signature file.
    public static class ItemHolder extends BaseListAdapter<File> {
        public final FileListDialog dialog;

        public ItemHolder(FileListDialog dialog, ArrayList<File> files) {
            super(dialog.requireContext(), files);
            this.dialog = dialog;
        }

        @Override
        public RecyclerAdapterBase.ViewHolderBase onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerAdapterBase.ViewHolderBase(LayoutInflater.from(context).inflate(R.layout.item_signature, parent, false));
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position) {
            final File file = getItem(position);
            ((ImageView) holder.itemView.findViewById(R.id.image_signature)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            // One listener carries this row's file and bound position for both its edit and delete
            // buttons.
            final DialogClickListener listener = new DialogClickListener(this, file, position);
            holder.itemView.findViewById(R.id.edit_btn).setOnClickListener(listener);
            holder.itemView.findViewById(R.id.delete_btn).setOnClickListener(listener);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
            dialog.dismiss();
            // The sheet is dismissed before the callback, so the host reacts while the sheet is
            // already closing.
            if (dialog.editListener != null) dialog.editListener.onSignatureCreated(dialog, getItem(position));
        }

        public void removeItem(int position, boolean notify) {
            // Removes the row from the adapter's backing list. With notify false, the redraw is
            // left to the caller.
            items.remove(position);
            // every row is rebound, so the positions its buttons hold stay right
            if (notify) notifyDataSetChanged();
        }
    }
}
