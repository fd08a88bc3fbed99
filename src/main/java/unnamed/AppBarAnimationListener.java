package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Forwards each animated value to the collapsing target, to the layout's drawable when it takes
 * offsets, and to every layout listener.
 */
public class AppBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final AppBarLayout appBarLayout;
    public final ToolbarOffsetListener collapsingTarget;

    public AppBarAnimationListener(AppBarLayout appbar, ToolbarOffsetListener collapsing) {
        this.appBarLayout = appbar;
        this.collapsingTarget = collapsing;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Apply the animated value to both drawables and notify all listeners
        float f = (float) valueAnimator.getAnimatedValue();
        // The target is updated first, so the offsets passed to the listeners below already
        // reflect this value.
        this.collapsingTarget.onOffsetChanged(f);
        Drawable drawable = this.appBarLayout.x;
        // instanceof is false for null, so a null drawable is simply skipped.
        boolean isOffsetListener = drawable instanceof ToolbarOffsetListener;
        if (isOffsetListener) {
            ((ToolbarOffsetListener) drawable).onOffsetChanged(f);
        }

        for (AppBarLayout.f listener : this.appBarLayout.v) {
            listener.a(f, this.collapsingTarget.offsets);
        }
    }
}
