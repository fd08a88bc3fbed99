// Stand-in for the Pangle interstitial.
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AdShowListener;

public interface PangleInterstitial {
    boolean isLoaded();

    void show(Activity activity, AdShowListener listener);
}
