/*
 * Keeps the file list and a selection map keyed by grid position. onBindViewHolder loads each file
 * with Glide, center-cropped, and shows its check box only in select mode, checked when the
 * position is in the map. A tap toggles the selection in select mode and then goes to the
 * listener. A long press only goes to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/** Grid of the Screenshots screen. In select mode a tap toggles the item's check. */
public class ScreenshotGridAdapter extends RecyclerView.Adapter<ScreenshotGridAdapter.Holder> {
    public final Context context;
    public RecyclerAdapterBase.OnItemClickListener listener;
    public boolean selectMode;
    /** Checked files by grid position. */
    public final Map<Integer, File> selectedItems = new TreeMap<>();
    public final ArrayList<File> items = new ArrayList<>();

    public ScreenshotGridAdapter(Context context) {
        this.context = context;
    }

    public void clearItems(boolean notify) {
        items.clear();
        // The selection is cleared with the list because its keys are positions into that list;
        // addItems leaves existing selections untouched.
        selectedItems.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addItems(ArrayList<File> files, boolean notify) {
        items.addAll(files);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public Object getItem(int position) {
        // Out-of-range positions, such as -1 or items.size(), give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(context).load(items.get(position)).centerCrop().into(holder.image);
        holder.check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The check state comes only from the map, so a recycled holder never keeps a check from
        // its previous position.
        holder.check.setChecked(selectedItems.containsKey(position));
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final ImageView image;
        public final CheckBox check;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            check = view.findViewById(R.id.check);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder whose item is being removed or not yet laid out reports NO_POSITION, and
            // the tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectMode) {
                // remove returns the file if the position was checked; null means it was not, so
                // it is added. Tapping position 3 twice therefore leaves it unchecked.
                if (selectedItems.remove(position) == null) {
                    selectedItems.put(position, items.get(position));
                }
                notifyItemChanged(position);
            }
            // The listener hears every tap; in select mode it hears it after the map has changed.
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemLongClick(v, position);
            }
            // Returns true even with no listener, so a long press never also fires the click.
            return true;
        }
    }
}
