// Stand-in for the ad library's first-ad tracking switch (remote config): off.
package unnamed;

import android.content.Context;

public final class FirstAdTracker {
    private FirstAdTracker() {
    }

    public static boolean isEnabled(Context context) {
        return false;
    }
}
