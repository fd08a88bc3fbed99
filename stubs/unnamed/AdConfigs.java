// Stand-in for the ad library's ad-cache names: the cache of this app's package.
package unnamed;

import android.content.Context;

public final class AdConfigs {
    private AdConfigs() {
    }

    public static String cacheKey(Context context) {
        return context.getPackageName();
    }

    public static String cacheName() {
        return "mad-support__ads";
    }
}
