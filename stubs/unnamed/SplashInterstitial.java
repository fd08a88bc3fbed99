// Stand-in for the ad library's splash interstitial.
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AdShowListener;

public interface SplashInterstitial {
    boolean isLoaded();

    void show(Activity activity, AdShowListener listener);
}
