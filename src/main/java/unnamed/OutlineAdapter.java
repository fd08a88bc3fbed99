/*
 * Shows a PDF outline as a RecyclerView list, one row per OutlineItem with its title and page
 * number. Rows are inflated from pdf_toc_item_layout and bound by position from the base adapter's
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.OutlineItem;

import java.util.ArrayList;

public class OutlineAdapter extends BaseListAdapter<OutlineItem> {
    
    public OutlineAdapter(Context context, ArrayList<OutlineItem> list) {
        super(context, list);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OutlineViewHolder.
        OutlineViewHolder vh = (OutlineViewHolder) holder;
        OutlineItem item = getItem(position);
        vh.titleView.setText(item.title);
        // Pages are stored zero-based, so page 0 shows as "1".
        vh.pageView.setText(String.valueOf(item.page + 1));
    }
    
    @Override
    public RecyclerAdapterBase.ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OutlineViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.pdf_toc_item_layout, parent, false)
        );
    }
    
    public static class OutlineViewHolder extends RecyclerAdapterBase.ViewHolderBase {
        public TextView titleView;
        public TextView pageView;
        
        public OutlineViewHolder(View itemView) {
            super(itemView);
            // The title goes in the view with id name, and the page number in the view with id
            // desc.
            titleView = (TextView) itemView.findViewById(R.id.name);
            pageView = (TextView) itemView.findViewById(R.id.desc);
        }
    }
}
