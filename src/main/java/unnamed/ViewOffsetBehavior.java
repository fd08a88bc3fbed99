/*
 * CoordinatorLayout behavior that lays a child out normally and then reapplies top/left offsets
 * kept in a ViewOffsetState. The state is created on the first layout. A top offset requested
 * before that is held in pendingTopOffset and applied once.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * Created on the first onLayoutChild call. Until then getTopAndBottomOffset reports 0.
     */
    public ViewOffsetState offsetHelper;
    /**
     * Applied and reset to 0 during the next layout. Because 0 means nothing is pending, a pending
     * offset of exactly 0 cannot be requested.
     */
    public int pendingTopOffset;

    public ViewOffsetBehavior() {
        this.pendingTopOffset = 0;
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pendingTopOffset = 0;
    }

    public int getTopAndBottomOffset() {
        return this.offsetHelper != null ? this.offsetHelper.offsetTop : 0;
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The default uses the parent's normal layout; subclasses can override this to place the
        // child themselves.
        parent.onLayoutChild(child, layoutDirection);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        this.layoutChild(parent, child, layoutDirection);
        if (this.offsetHelper == null) {
            this.offsetHelper = new ViewOffsetState(child);
        }

        // Record the laid-out position before reapplying the offsets.
        this.offsetHelper.layoutTop = this.offsetHelper.view.getTop();
        this.offsetHelper.layoutLeft = this.offsetHelper.view.getLeft();
        // A new layout puts the view back at its laid-out position, so the stored offsets must be
        // applied again or they would be lost.
        this.offsetHelper.applyOffsets();
        if (this.pendingTopOffset != 0) {
            this.offsetHelper.setTopAndBottomOffset(this.pendingTopOffset);
            this.pendingTopOffset = 0;
        }

        // Returning true tells CoordinatorLayout that the behavior has laid out the child itself.
        return true;
    }
}
