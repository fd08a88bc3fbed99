// Stand-in for the ad library's activity checks: an ad request needs a live activity.
package unnamed;

import android.app.Activity;
import android.support.v4.media.session.MediaSessionCompat;

public final class ActivityChecks {
    private ActivityChecks() {
    }

    public static boolean isInvalid(Activity activity) {
        return activity == null || !MediaSessionCompat.isAlive(activity);
    }

    public static boolean isInactive(Activity activity) {
        return isInvalid(activity);
    }
}
