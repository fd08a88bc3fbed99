// Stand-in for the ad library's runnable that loads the next app-open ad.
package unnamed;

import androidx.appcompat.app.AppOpenAdActivity;

public class LoadAppOpenAdRunnable implements Runnable {
    private final AppOpenAdActivity activity;

    public LoadAppOpenAdRunnable(AppOpenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppOpenAdActivity.LOG.loadAd(activity, null);
    }
}
