// Stand-in for androidx.core's AccessibilityNodeInfoCompat: the platform node it wraps.
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {
    public AccessibilityNodeInfo mInfo;

    public void setHintText(CharSequence hintText) {
        mInfo.setHintText(hintText);
    }
}
