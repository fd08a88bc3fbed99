// Stand-in for the ad library's ad frame: template and monetize views; l hides the frame (no ad to show).
package androidx.appcompat.mad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FrameAdLayout extends FrameLayout {
    private static final long DEFAULT_SHIMMER_TIMEOUT = 10000L;

    /** Hides the placeholder. */
    public final Runnable l = () -> setVisibility(GONE);

    private final FrameLayout templateView;
    private final FrameLayout monetizeView;

    public FrameAdLayout(Context context) {
        this(context, null);
    }

    public FrameAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        templateView = new FrameLayout(context);
        monetizeView = new FrameLayout(context);
        addView(templateView);
        addView(monetizeView);
    }

    public void setDefaultShimmerTimeout() {
        postDelayed(l, DEFAULT_SHIMMER_TIMEOUT);
    }

    public ViewGroup getTemplateView() {
        return templateView;
    }

    public ViewGroup getMonetizeView() {
        return monetizeView;
    }
}
