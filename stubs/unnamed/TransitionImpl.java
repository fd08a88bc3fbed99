// androidx.fragment's FragmentTransitionImpl, with getBoundsOnScreen opened up.
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.FragmentTransitionImpl;

public abstract class TransitionImpl extends FragmentTransitionImpl {
    /**
     * Public here, whereas androidx declares it protected.
     */
    @Override
    public void getBoundsOnScreen(View view, Rect epicenter) {
        super.getBoundsOnScreen(view, epicenter);
    }
}
