// Stand-in for the ad library's runnable that shows the app-open ad over its activity.
package unnamed;

import androidx.appcompat.app.AppOpenAdActivity;

public class ShowAppOpenAdRunnable implements Runnable {
    private final AppOpenAdActivity activity;

    public ShowAppOpenAdRunnable(AppOpenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppOpenAdActivity.LOG.showAd(activity, activity.adListener);
    }
}
