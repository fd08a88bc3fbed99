package unnamed;

import android.content.Context;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.pellezo.pdfreader.pdfeditor.signpdf.widget.InsetsBarLayout;

/** Keeps the layout's status-bar height and pads its top by it, so its content stays below the bar. */
public final class StatusBarInsetsListener implements OnApplyWindowInsetsListener {
    public final InsetsBarLayout layout;

    public StatusBarInsetsListener(InsetsBarLayout layout, Context context) {
        this.layout = layout;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int top = insets.getSystemWindowInsetTop();
        layout.statusBarHeight = top;
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }
}
