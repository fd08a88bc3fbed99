// Stand-in for the ad library's interstitial holder: nothing loads, a show reports failure then dismissal.
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AdShowListener;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

public class InterstitialDisplay {
    public MadInterstitial madInterstitial;
    public PangleInterstitial pangleInterstitial;
    public AdShowListener pangleListener;
    public InterstitialAd admobInterstitial;
    public AdShowListener showListener;
    public final Callbacks callbacks = new Callbacks();

    public boolean isReady(int adSource) {
        return false;
    }

    public boolean hasLoadedAd() {
        return false;
    }

    public Activity resolveActivity(Activity activity) {
        return activity;
    }

    public Activity hostActivity(Activity activity) {
        return activity;
    }

    public void handleNotReady() {
    }

    public void show(Activity activity, AdShowListener listener, boolean force, List<AdNetwork> networks) {
        showListener = listener;
        callbacks.notifyShowFailed(AdNetwork.NONE, "The interstitial ad wasn't ready yet");
        callbacks.notifyClosed(AdNetwork.NONE);
    }

    public final class Callbacks {
        public void notifyShowFailed(AdNetwork network, String message) {
            if (showListener != null) {
                showListener.onAdFailedToShow(network, message);
            }
        }

        public void notifyClosed(AdNetwork network) {
            if (showListener != null) {
                showListener.onAdDismissed(network);
            }
        }
    }
}
