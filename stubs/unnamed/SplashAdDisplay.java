// Stand-in for the ad library's splash interstitial loader: no network, a load reports no fill.
package unnamed;

import android.app.Activity;

public class SplashAdDisplay {
    public SplashAdDisplay(Activity activity) {
    }

    public void load(Activity activity, boolean interstitial, AdLoadListener listener) {
        if (listener != null) {
            listener.onLoadFailed(AdNetwork.ADM, "No fill");
        }
    }

    /** The loaded {@link SplashInterstitial}, or null. */
    public Object getAd() {
        return null;
    }
}
