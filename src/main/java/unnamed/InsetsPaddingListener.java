package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class InsetsPaddingListener implements InsetsApplyListener {
  public final int topOffset;
  public final View view;
  public final int basePaddingTop;

  public InsetsPaddingListener(InsetsHost insetsHost, int topOffset, View view, int basePaddingTop) {
    this.topOffset = topOffset;
    this.view = view;
    this.basePaddingTop = basePaddingTop;
  }

  @Override
  public WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper insets) {
    int topInset = insets.getInsets(7).top;
    // A negative topOffset leaves the height alone. Otherwise the height becomes offset plus
    // inset, for example 56 + 24 = 80.
    if (topOffset >= 0) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.height = topOffset + topInset;
      view.setLayoutParams(view.getLayoutParams());
    }
    // The padding is recomputed from basePaddingTop on every pass, so repeated inset dispatches
    // never accumulate.
    view.setPadding(
        view.getPaddingLeft(),
        basePaddingTop + topInset,
        view.getPaddingRight(),
        view.getPaddingBottom());
    return insets;
  }
}
