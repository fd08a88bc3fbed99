package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Animation that scales the progress of a SwipeRefreshLayout from its start value down to zero.
 */
public class SwipeRefreshAnimation extends Animation {

    public final SwipeRefreshLayout refreshLayout;

    public SwipeRefreshAnimation(SwipeRefreshLayout layout) {
        this.refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float f, Transformation t) {
        // With f running from 0 to 1, progress is D*(1-f). For example, D=1 gives 1 at the start,
        // 0.5 halfway and 0 at the end.
        SwipeRefreshLayout sr = this.refreshLayout;
        // Scale the progress from its start value down to zero
        sr.setAnimationProgress(-sr.D * f + sr.D);
        sr.f(f);
    }
}
