package unnamed;

import android.view.ViewGroup;

/** A list row that shows an ad instead of a document. */
public interface AdSlot {
    void bindView(ViewGroup layout, int width);
}
