package unnamed;

import android.view.View;

/** Receives the choice made in the sort dialog. */
public interface SortOptionListener {
    void onSortOptionClick(BaseDialog dialog, View view);
}
