// Stand-in for Material's MaterialCalendar: the fragment and its day grid.
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class MaterialCalendar extends Fragment {
    public View dayFrame;
}
