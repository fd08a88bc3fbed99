/*
 * RecyclerView adapter over a list of ScreenshotFolder entries, with a click listener set from
 * outside. setItems replaces the whole list and redraws. removeItem drops one row with a removal
 * notice. Holder forwards row clicks with their current adapter position, and getCount and getItem
 * read the same list, with getItem bounds-checked.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.util.ArrayList;
import java.util.List;

/** Folder drop-down of the Screenshots screen: one row per album, name and image count. */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {
    public final Context context;
    public RecyclerAdapterBase.OnItemClickListener listener;
    /**
     * setItems copies the given folders into this list, so later changes to the caller's list do
     * not show here.
     */
    public final ArrayList<ScreenshotFolder> items = new ArrayList<>();

    public FolderAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ScreenshotFolder> folders) {
        items.clear();
        items.addAll(folders);
        notifyDataSetChanged();
    }

    public void removeItem(int position, boolean notify) {
        // Out-of-range positions, including -1, are ignored instead of throwing.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            if (notify) {
                notifyItemRemoved(position);
            }
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ScreenshotFolder folder = items.get(position);
        ((TextView) holder.itemView).setText(context.getString(R.string.folder_item_format, folder.getName(), folder.files.size()));
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Holder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it stays right after removals. NO_POSITION is
            // skipped, as is a click while no listener is set.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClick(v, position);
            }
        }
    }
}
