/*
 * Window-insets listener that keeps a view clear of the system bars. Each dispatch reads the bars'
 * top inset. When topOffset is zero or more, the view's height is set to topOffset plus the inset.
 * The top padding is always recomputed from basePaddingTop, so repeated dispatches never add up: a
 * base of 16 and an inset of 24 give 40 every time.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public class InsetsPaddingListener implements OnApplyWindowInsetsListener {
  public final int topOffset;
  public final View view;
  public final int basePaddingTop;

  public InsetsPaddingListener(InsetsHost insetsHost, int topOffset, View view, int basePaddingTop) {
    this.topOffset = topOffset;
    this.view = view;
    this.basePaddingTop = basePaddingTop;
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
    int topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
    // A negative topOffset turns off the height change and leaves only the padding update.
    if (topOffset >= 0) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.height = topOffset + topInset;
      // The params object is changed in place and then set again, so the view requests a new
      // layout with the new height.
      view.setLayoutParams(view.getLayoutParams());
    }
    view.setPadding(
        view.getPaddingLeft(),
        basePaddingTop + topInset,
        view.getPaddingRight(),
        view.getPaddingBottom());
    // The insets are returned unconsumed, so they still reach other views in the dispatch.
    return insets;
  }
}
