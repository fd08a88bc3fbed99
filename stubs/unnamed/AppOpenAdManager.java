// Stand-in for the ad library's app-open ad manager: a load reports no fill, a show failure then dismissal.
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AdShowListener;

public final class AppOpenAdManager {
    private static final AppOpenAdManager INSTANCE = new AppOpenAdManager();

    public static AppOpenAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdAvailable() {
        return false;
    }

    public void loadAd(Activity activity, AdLoadListener listener) {
        if (listener != null) {
            listener.onLoadFailed(AdNetwork.ADM, "No fill");
        }
    }

    public void showAd(Activity activity, AdShowListener listener) {
        if (listener != null) {
            listener.onAdFailedToShow(AdNetwork.ADM, "The app open ad is not loaded");
            listener.onAdDismissed(AdNetwork.ADM);
        }
    }
}
