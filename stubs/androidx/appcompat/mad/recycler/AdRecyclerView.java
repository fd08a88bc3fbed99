// Stand-in for the ad library's native-ad list: no network, so load() finds no ads and the list stays empty.
package androidx.appcompat.mad.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AdRecyclerView extends RecyclerView {
    public AdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load() {
    }
}
