// Stand-in for the ad library's per-activity ad manager: no network, every load reports no fill.
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.ViewGroup;

import java.util.Map;

public class AdDisplay {
    private final Handler loader = new Handler(Looper.getMainLooper());
    private final InterstitialDisplay interstitialDisplay = new InterstitialDisplay();

    public AdDisplay(Activity activity) {
    }

    public boolean canShowInterstitial(int counter, int limit) {
        return false;
    }

    public ViewGroup containerFor(ViewGroup viewGroup) {
        return viewGroup;
    }

    public Handler getLoader() {
        return loader;
    }

    public void showBanner(ViewGroup viewGroup, AdViewConfig request) {
        MediaSessionCompat.notifyAdFailed(AdNetwork.NONE, false, viewGroup, "No fill", request.options.listener);
    }

    public InterstitialDisplay getInterstitialDisplay() {
        return interstitialDisplay;
    }

    public void loadAds(Activity activity, boolean interstitial, AdLoadListener listener) {
        if (listener != null) {
            listener.onLoadFailed(AdNetwork.NONE, "No fill");
        }
    }

    public void resume(boolean force, Map<String, ViewGroup> containers) {
    }

    public void pause(boolean force, Map<String, ViewGroup> containers) {
    }

    public void saveState(boolean force, Bundle outState) {
    }

    public void destroy(Map<String, ViewGroup> containers) {
    }
}
