// Stand-in for androidx.core's AccessibilityDelegateCompat, with its platform delegate in view.
package unnamed;

import android.view.View;

public abstract class AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate mOriginalDelegate = new View.AccessibilityDelegate();

    public abstract void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info);
}
