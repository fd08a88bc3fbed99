package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

public final class ItemClickListener implements View.OnClickListener {
    public final PdfItem item;
    public final PdfItemAdapter.PdfItemHolder holder;
    public final PdfItemAdapter adapter;

    public ItemClickListener(PdfItemAdapter adapter, final PdfItem item,final PdfItemAdapter.PdfItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // The listener is read at click time, and a null listener makes the click a no-op.
        final PdfItemAdapter.OnItemClickListener l = this.adapter.listener;
        if (l != null) {
            // Any exception from the callback or from the holder call is swallowed, so a failing
            // handler never propagates out of the click.
            try {
                l.onItemClick(v, this.item, this.holder.e());
            } catch (Throwable ignore) {
            }
        }
    }
}
