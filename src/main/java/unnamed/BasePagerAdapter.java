package unnamed;

import androidx.viewpager.widget.PagerAdapter;

/** The app's name for PagerAdapter. */
public abstract class BasePagerAdapter extends PagerAdapter {
}
