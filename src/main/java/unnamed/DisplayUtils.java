package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

// The display metrics of a context, or null without one.
public final class DisplayUtils {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : null;
    }
}
