/*
 * Runs deferred shared-element work for a fragment transition. It first calls
 * FragmentTransitions.callSharedElementStartEnd with both fragments, the pop flag, the name map
 * and false as the final argument. Then, if a shared view was given, it writes that view's
 * on-screen bounds into the supplied rect. All inputs are captured at construction and are not
 * changed before run.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

public class TransitionRunnable implements Runnable {
    public final Fragment toFragment;
    public final Fragment fromFragment;
    public final boolean isPop;
    public final ArrayMap transition;
    public final View sharedView;
    public final TransitionImpl tempImpl;
    public final Rect tempRect;

    public TransitionRunnable(Fragment fromFragment, Fragment toFragment, boolean isPop, ArrayMap nameOverrides, View sharedElementTransitioning, TransitionImpl tempImpl, Rect tempRect) {
        this.fromFragment = fromFragment;
        this.toFragment = toFragment;
        this.isPop = isPop;
        // The name-override map passed to the constructor is stored in the field named transition
        // and handed to the start/end call.
        this.transition = nameOverrides;
        this.sharedView = sharedElementTransitioning;
        this.tempImpl = tempImpl;
        this.tempRect = tempRect;
    }

    @Override public void run() {
        FragmentTransitions.callSharedElementStartEnd(fromFragment, toFragment, isPop, transition, false);
        if (sharedView != null) {
            // The rect is filled in place, so anything holding the same Rect object sees the new
            // bounds. With no shared view, the rect keeps its previous contents.
            tempImpl.getBoundsOnScreen(sharedView, tempRect);
        }
    }
}
