// Stand-in for the ad library's full-screen ad show listener: no-op callbacks for subclasses to override.
package androidx.appcompat.app;

import unnamed.AdNetwork;

public abstract class AdShowListener {
    public void onAdShowed(AdNetwork network) {
    }

    public void onAdFailedToShow(AdNetwork network, String message) {
    }

    public void onAdDismissed(AdNetwork network) {
    }
}
