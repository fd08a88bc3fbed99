/*
 * Touch listener that dims a view while it is pressed and fires the click listener when the finger
 * lifts. The view's bounds are saved in parent coordinates on press, and moving outside them
 * cancels the click. Any other action resets the press state and restores full alpha.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

public class PressAlphaTouchListener implements View.OnTouchListener {

    public final View.OnClickListener clickListener;
    public final View pressedView;
    public final float pressedAlpha;
    public Rect bounds;
    public boolean pressed;

    public PressAlphaTouchListener(PdfReaderActivity activity, View.OnClickListener listener, View view, float pressedAlpha) {
        clickListener = listener;
        pressedView = view;
        this.pressedAlpha = pressedAlpha;
    }

    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();

        // Without a click listener, false is returned, so the event is not consumed and other
        // handlers still receive it.
        if (clickListener == null) {
            return false;
        }

        // Events with more than one pointer are consumed but ignored, so the press state stays as
        // it was.
        if (event.getPointerCount() != 1) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // getLeft/getTop/getRight/getBottom are relative to the parent, so these bounds
                // live in parent coordinates.
                bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                pressed = true;
                pressedView.setAlpha(pressedAlpha);
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                if (pressed) {
                    // pressed is still true only if no move left the bounds after the down event.
                    clickListener.onClick(v);
                }
                pressed = false;
                bounds = null;
                pressedView.setAlpha(1f);
            }
            case MotionEvent.ACTION_MOVE -> {
                int x = (int) event.getX();
                // getX/getY are relative to the view, so adding its left/top converts them to the
                // parent coordinates used by bounds. For example, left 100 and x 20 give 120.
                int xp = v.getLeft() + x;
                int y = (int) event.getY();
                int yp = v.getTop() + y;
                // Leaving the view's bounds cancels the pending click.
                if (bounds != null && !bounds.contains(xp, yp)) {
                    pressed = false;
                    pressedView.setAlpha(1f);
                    // bounds is kept non-null, so later moves stay cancelled even if the finger
                    // returns inside. Only a new down event re-arms the click.
                    return false;
                }
            }
            default -> {
                pressed = false;
                bounds = null;
                pressedView.setAlpha(1f);
            }
        }

        return true;
    }
}
