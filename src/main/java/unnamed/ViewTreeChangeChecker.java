/*
 * Holds a LinearLayoutManager and offers a recursive check for layout transitions that are running
 * anywhere in a view tree. MATCH_PARENT_MARGINS is one shared, static params object that fills the
 * parent and has zero margins.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class ViewTreeChangeChecker {
  public static final ViewGroup.MarginLayoutParams MATCH_PARENT_MARGINS =
	  new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

  static {
	// Sets all four margins of the shared params to zero once, when the class loads.
	MATCH_PARENT_MARGINS.setMargins(0, 0, 0, 0);
  }

  public LinearLayoutManager layoutManager;

  public ViewTreeChangeChecker(final LinearLayoutManager layoutManager) {
	this.layoutManager = layoutManager;
  }

  // True if this view or any descendant has a layout transition that is changing its layout.
  public static boolean isLayoutChanging(final View view) {
	// A view that is not a ViewGroup has no transition or children and yields false. A ViewGroup
	// returns true as soon as it, or the first matching child in depth-first order, is changing
	// layout.
	if (view instanceof ViewGroup) {
	  final ViewGroup v = (ViewGroup) view;
	  final LayoutTransition transition = v.getLayoutTransition();
	  if (transition != null && transition.isChangingLayout()) {
		return true;
	  }

	  final int count = v.getChildCount();
	  for (int i = 0; i < count; i++) {
		if (ViewTreeChangeChecker.isLayoutChanging(v.getChildAt(i))) {
		  return true;
		}
	  }
	}

	return false;
  }
}
