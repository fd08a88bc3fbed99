/*
 * Displays PdfItem rows in a RecyclerView. Entries that are AdSlot instances get a bare
 * FrameLayout holder and bind themselves into it. A document row shows its name, its size and
 * date, and a star. Clicks and long presses on a row reach itemClickListener with the adapter
 * position, while star and more clicks go through an ItemClickListener built at each bind. The
 * public items list is edited in place, loading hides every row without clearing the list, and the
 * notify flags leave refreshing the view to the caller.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.ArrayList;
import java.util.List;

/** Rows of documents (name, size and date, star, more) and ad rows (AdSlot items). */
public class PdfListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: entries that are AdSlot instances get TYPE_AD, and every other entry gets
     * TYPE_ITEM.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;

    /** Clicks on a row's child views (star, more). */
    public interface ClickListener {
        void onItemChildClick(View view, PdfItem item, int position);
    }

    public final Context context;
    public final ArrayList<PdfItem> items = new ArrayList<>();
    public ClickListener itemViewClickListener;
    public RecyclerAdapterBase.OnItemClickListener itemClickListener;
    /** Whether a long press reaches itemClickListener. */
    public boolean selectable;
    /** While loading, no rows are shown. */
    public boolean loading;

    public PdfListAdapter(Context context) {
        this.context = context;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setLoading(boolean loading) {
        // Changes only the flag; getItemCount reads it, so rows disappear or return only after the
        // adapter is notified.
        this.loading = loading;
    }

    public void setItems(List<PdfItem> newItems, boolean notify) {
        // Copies the entries into the adapter's own list, so later changes to newItems don't reach
        // the adapter; a null list empties it.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        if (notify) {
            // With notify false, the caller must notify later, or RecyclerView keeps working from
            // a stale count.
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position, boolean notify) {
        // Positions out of range are ignored silently, with no exception and no notification.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            if (notify) {
                notifyItemRemoved(position);
            }
        }
    }

    public PdfItem getItem(int position) {
        // Returns null for a position out of range instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // While loading, the count is 0 even though items keeps its contents.
        return loading ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof AdSlot ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The parent's width is read once, when the holder is created, and kept for binding; a
            // parent that has not been laid out yet gives 0.
            return new AdHolder(container, parent.getWidth());
        }
        return new PdfItemHolder(LayoutInflater.from(context).inflate(R.layout.item_pdf_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PdfItem item = items.get(position);
        // For ad rows, the item is cast back to AdSlot and fills the container itself; every other
        // row is treated as a document.
        if (holder instanceof AdHolder) {
            ((AdSlot) item).bindView((ViewGroup) holder.itemView, ((AdHolder) holder).width);
            return;
        }
        PdfItemHolder row = (PdfItemHolder) holder;
        row.name.setText(item.fileName);
        // The size and the date are joined by a bullet, and a null size is formatted as 0.
        row.info.setText(Formatter.formatShortFileSize(context, item.fileSize != null ? item.fileSize : 0L)
                + "  \u2022  " + item.formatLastModified());
        // The selected state is what switches the star icon between on and off.
        row.favorite.setSelected(item.favorite);
        // A new listener is made at each bind so it captures this row's item, because the holder
        // is reused for other items.
        ItemClickListener childListener = new ItemClickListener(this, item, row);
        row.favorite.setOnClickListener(childListener);
        row.more.setOnClickListener(childListener);
    }

    public final class PdfItemHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView info;
        public final ImageView favorite;
        public final ImageView more;

        PdfItemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.text_name);
            info = view.findViewById(R.id.text_info);
            favorite = view.findViewById(R.id.favorite);
            more = view.findViewById(R.id.more);
            view.setOnClickListener(v -> {
                // The position is read when the click happens, not at bind time, because rows
                // shift after removeItem; NO_POSITION occurs while an update is pending and is
                // ignored.
                int position = getBindingAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            });
            view.setOnLongClickListener(v -> {
                int position = getBindingAdapterPosition();
                // Returning false lets the long press fall through to the view's default handling
                // when selection is off or there is no listener.
                if (!selectable || itemClickListener == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                itemClickListener.onItemLongClick(v, position);
                return true;
            });
        }
    }

    static final class AdHolder extends RecyclerView.ViewHolder {
        /**
         * The parent width captured at creation, passed to AdSlot.bindView.
         */
        final int width;

        AdHolder(View view, int width) {
            super(view);
            this.width = width;
        }
    }
}
