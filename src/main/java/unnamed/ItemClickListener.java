/*
 * Click listener for a list row. It passes the clicked view, the bound item and the holder's
 * current adapter position to the adapter's child-click listener. That listener is read at click
 * time, so it can be set or changed after binding.
 */
package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

public final class ItemClickListener implements View.OnClickListener {
    public final PdfItem item;
    public final PdfListAdapter.PdfItemHolder holder;
    public final PdfListAdapter adapter;

    public ItemClickListener(PdfListAdapter adapter, final PdfItem item,final PdfListAdapter.PdfItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        final PdfListAdapter.ClickListener l = this.adapter.itemViewClickListener;
        if (l != null) {
            try {
                // The position is read at click time, so it follows any shifts in the list since
                // binding. Any Throwable from the handler is swallowed here.
                l.onItemChildClick(v, this.item, this.holder.getBindingAdapterPosition());
            } catch (Throwable ignore) {
            }
        }
    }
}
