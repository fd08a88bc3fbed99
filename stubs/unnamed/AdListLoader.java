// Stand-in for the ad library's ad-cache reader: nothing was ever cached (no network), so it finds nothing.
package unnamed;

import android.content.Context;

public class AdListLoader {
    public AdListLoader(Context context, String cacheName) {
    }

    public Object load(String key, boolean checkExpiry) {
        return null;
    }
}
