/*
 * A RecyclerView adapter that shows color strings as card swatches and keeps a single selection,
 * marked by a check icon. A click moves the selection and rebinds only the old and new rows. Each
 * bind sets the swatch color and picks a check tint that contrasts with it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.util.ArrayList;

public class ColorAdapter extends BaseListAdapter<String> {
    /**
     * -1 means nothing is selected yet.
     */
    public int selectedPosition = -1;

    public static class ColorViewHolder extends RecyclerAdapterBase.ViewHolderBase {
        public ImageView checkIcon;
        public CardView cardView;

        public ColorViewHolder(View view) {
            super(view);
            this.checkIcon = (ImageView) view.findViewById(R.id.img_check);
            this.cardView = (CardView) view.findViewById(R.id.card_color);
        }
    }

    public ColorAdapter(Context context, ArrayList<String> arrayList) {
        super(context, arrayList);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the item id when stable ids are on; otherwise returns -1
        // (RecyclerView.NO_ID).
        if (hasStableIds()) {
            return position;
        }
        return -1L;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
        // Both the old and new positions are passed to notifyItemChanged, so the previous check mark can be
        // rebound. On the first click the old position is -1.
        int previous = this.selectedPosition;
        notifyItemChanged(previous);
        this.selectedPosition = position;
        notifyItemChanged(position);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // item must be a valid color string.
        String color = (String) getItem(position);
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        colorViewHolder.cardView.setCardBackgroundColor(Color.parseColor(color));
        // 0 is View.VISIBLE and 8 is View.GONE, so only the selected row shows the check.
        colorViewHolder.checkIcon.setVisibility(position == this.selectedPosition ? 0 : 8);
        // A white swatch gets a black check (-16777216 is opaque black), and every other color
        // gets a white one (-1). The match ignores case, so "#FFFFFF" counts too.
        if (color.equalsIgnoreCase("#ffffff")) {
            colorViewHolder.checkIcon.setColorFilter(-16777216);
        } else {
            colorViewHolder.checkIcon.setColorFilter(-1);
        }
    }

    @Override
    public RecyclerAdapterBase.ViewHolderBase onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false gives the item the parent's layout params and
        // leaves attaching to RecyclerView.
        return new ColorViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_simple_color, parent, false));
    }
}
