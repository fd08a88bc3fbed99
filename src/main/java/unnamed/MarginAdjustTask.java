package unnamed;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.pellezo.pdfreader.pdfeditor.signpdf.widget.FixedNavigationBarLayout;

// Once the layout has its params, gives it a bottom margin as tall as the system navigation bar.
public class MarginAdjustTask implements Runnable {
    private final FixedNavigationBarLayout layout;

    public MarginAdjustTask(FixedNavigationBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        Resources resources = layout.getResources();
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId == 0 || !(layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        params.bottomMargin = resources.getDimensionPixelSize(resId);
        layout.setLayoutParams(params);
    }
}
