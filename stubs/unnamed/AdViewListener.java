// Stand-in for the ad library's ad-view listener: no-op callbacks for subclasses to override.
package unnamed;

import android.view.ViewGroup;

public abstract class AdViewListener {
    public void onAdFailed(AdNetwork network, ViewGroup viewGroup, String message) {
    }

    public void onAdLoaded(AdNetwork network, ViewGroup viewGroup, Object ad) {
    }

    public void onAdClosed(AdNetwork network, ViewGroup viewGroup, String message) {
    }
}
