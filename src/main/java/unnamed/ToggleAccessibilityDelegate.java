/*
 * Accessibility delegate for a calendar's mode toggle. After the original delegate fills the node
 * info, it adds a hint naming the mode a tap switches to, based on whether the owner's dayFrame is
 * visible.
 */
package unnamed;

import android.view.View;

public class ToggleAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final MaterialCalendar owner;

    public ToggleAccessibilityDelegate(MaterialCalendar owner) {
        this.owner = owner;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The wrapped platform node info is passed to the original delegate.
        mOriginalDelegate.onInitializeAccessibilityNodeInfo(host, info.mInfo);
        info.setHintText(
                owner.dayFrame.getVisibility() == View.VISIBLE
                        ? owner.getString(MaterialStrings.mtrl_picker_toggle_to_year_selection)
                        : owner.getString(MaterialStrings.mtrl_picker_toggle_to_day_selection));
    }
}
