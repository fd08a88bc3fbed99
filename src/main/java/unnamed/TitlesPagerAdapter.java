package unnamed;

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
}
