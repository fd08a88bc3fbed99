package unnamed;

import androidx.appcompat.app.AdShowListener;
import androidx.appcompat.app.ExitAdActivity;

import java.util.Collections;
import java.util.List;

/**
 * Base of the full-screen ad screens. It holds the splash interstitial and the splash hooks, which
 * run once the ads are initialized and do nothing outside the splash screens.
 */
public class BaseAdActivity extends ExitAdActivity {
    public SplashAdDisplay interstitialDisplay;

    @Override
    public void onAdInitialized() {
        super.onAdInitialized();
        checkAppId();
        loadSplashAd();
    }

    public void checkAppId() {
    }

    public void loadSplashAd() {
    }

    public void refreshDefaultAds() {
    }

    public List<AdNetwork> getSplashAdNetworks() {
        return getDefaultAdNetworks();
    }

    public List<AdNetwork> getDefaultAdNetworks() {
        return Collections.emptyList();
    }

    /**
     * Shows the loaded splash interstitial; without one the listener hears failure, then dismissal.
     */
    public void showInterstitial(AdShowListener listener) {
        final Object ad = interstitialDisplay != null ? interstitialDisplay.getAd() : null;
        if (ad instanceof SplashInterstitial && ((SplashInterstitial) ad).isLoaded()) {
            ((SplashInterstitial) ad).show(this, listener);
        } else {
            notifyError(listener, "The splash interstitial is not loaded");
        }
    }
}
