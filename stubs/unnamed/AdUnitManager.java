// Stand-in for the ad library's ad-unit registry: no units are configured.
package unnamed;

import android.app.Activity;

public final class AdUnitManager {
    private AdUnitManager() {
    }

    public static void preload(Activity activity) {
    }

    public static boolean isUnitIdUsed(String unitId) {
        return false;
    }
}
