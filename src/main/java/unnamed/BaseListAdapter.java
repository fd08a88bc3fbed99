/*
 * Shows a list of items in a RecyclerView: the item count and getItem read the list directly, and
 * creating and binding rows go to onCreateItemViewHolder and onBindItem for subclasses to
 * override. Tap handling is set up each time a row is attached to the window. A tap calls
 * onItemClick first and then the optional itemClickListener; a long press goes only to
 * itemClickListener. The list is kept by reference, so whoever changes it must notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// A RecyclerView adapter over a list: subclasses make and bind rows; row taps reach onItemClick and itemClickListener.
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * The caller's list itself is kept, so later changes to it show here once the adapter is
     * notified.
     */
    public final ArrayList<T> items;
    public RecyclerAdapterBase.OnItemClickListener itemClickListener;

    public BaseListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem(holder, position);
    }

    public RecyclerAdapterBase.ViewHolderBase onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Subclasses must override this: the base class makes no rows, so an adapter left
        // unchanged fails when it builds its first row.
        throw new UnsupportedOperationException("onCreateItemViewHolder");
    }

    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
    }

    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
    }

    // Wired when a row is attached, so subclasses that bind rows themselves still report taps.
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            // The position is NO_POSITION while the row is being removed or before layout catches
            // up with a data change; taps in that state are dropped.
            final int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            onItemClick(holder, v, position);
            if (itemClickListener != null) itemClickListener.onItemClick(v, position);
        });
        holder.itemView.setOnLongClickListener(v -> {
            final int position = holder.getAdapterPosition();
            // Returning false leaves the long press unconsumed when there is no listener to
            // receive it.
            if (position == RecyclerView.NO_POSITION || itemClickListener == null) return false;
            itemClickListener.onItemLongClick(v, position);
            return true;
        });
    }
}
