package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// Forwards each animated value to the listener held by the bottom sheet behavior.
public class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  public final BottomSheetBehavior behavior;

  public BottomSheetAnimatorListener(BottomSheetBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Float values, or this cast throws ClassCastException.
    float value = (float) animation.getAnimatedValue();
    ToolbarOffsetListener listener = behavior.i_2;
    // With no listener set, the animated value is dropped.
    if (listener != null) {
      listener.onOffsetChanged(value);
    }
  }
}
