/*
 * Supplies a view pager with one fragment and one tab title for each entry of the titles array.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TitlesPagerAdapter extends FragmentPagerAdapter {
    public final CharSequence[] titles;

    public TitlesPagerAdapter(FragmentManager fragmentManager, CharSequence[] titles) {
        // With this behavior only the visible fragment reaches the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // An index outside the titles array throws instead of returning a title.
        return this.titles[i];
    }

    /** Tab pages in title order: all files, favorites, recent. */
    @Override
    public Fragment getItem(int position) {
        // Position 0 and any index other than 1 or 2 produce the file list fragment.
        if (position == 1) {
            return new FavoriteFragment();
        } else if (position == 2) {
            return new RecentFragment();
        }
        return new FileListFragment();
    }
}
