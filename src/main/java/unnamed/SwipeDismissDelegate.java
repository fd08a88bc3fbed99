package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Dismisses the child at once, without a drag. It moves the child a full width aside, hides it and
 * notifies the listener.
 */
public class SwipeDismissDelegate implements SwipeDismissCallback {

    public final SwipeDismissBehavior<? extends View> behavior;

    public SwipeDismissDelegate(@NonNull SwipeDismissBehavior<? extends View> behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean perform(View child, SwipeDismissCallback.Arguments arguments) {
        if (behavior.canSwipeDismissView(child)) {
            boolean isRtl =
                    ViewCompat.Api17Impl.getLayoutDirection(child) == View.LAYOUT_DIRECTION_RTL;
            // Swipe direction 0 is start to end, 1 is end to start
            int swipeDirection = behavior.swipeDirection;
            // "Left" means toward negative x in either layout direction: start to end under RTL,
            // or end to start under LTR. Any other direction value moves right.
            boolean dismissToLeft = (swipeDirection == 0 && isRtl)
                    || (swipeDirection == 1 && !isRtl);

            int offsetDirection = dismissToLeft ? -1 : 1;
            // For example, a child 300 px wide moves by -300 or +300.
            int offset =
                    0 + (offsetDirection * child.getWidth());
            ViewCompat.offsetLeftAndRight(child, offset);

            child.setAlpha(0f);

            if (behavior.listener != null) {
                behavior.listener.onDismiss(child);
            }

            return true;
        }

        // false when the behavior does not allow this view to be dismissed.
        return false;
    }
}
