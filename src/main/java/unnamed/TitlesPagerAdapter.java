package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class TitlesPagerAdapter extends qk {
    public final CharSequence[] titles;

    public TitlesPagerAdapter(FragmentManager fragmentManager, CharSequence[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public int c() {
        return this.titles.length;
    }

    @Override
    public CharSequence e(int i) {
        return this.titles[i];
    }

    /** Tab pages in title order: all files, favorites, recent. */
    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new FavoriteFragment();
        } else if (position == 2) {
            return new RecentFragment();
        }
        return new FileListFragment();
    }
}
