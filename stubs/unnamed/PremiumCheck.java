// Stand-in for the ad library's ready-ad check: no network, no ad is ever ready.
package unnamed;

import android.content.Context;

public final class PremiumCheck {
    private PremiumCheck() {
    }

    public static boolean isAdReady(Context context) {
        return false;
    }
}
