package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

/** App helper: a click listener on a view that dims while pressed. */
public final class ViewUtil {
    public static void setOnClickListener(View view, View.OnClickListener listener, float pressedAlpha) {
        view.setOnClickListener(listener);
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(pressedAlpha);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            // Not consumed, so the view's own click handling still runs.
            return false;
        });
    }
}
