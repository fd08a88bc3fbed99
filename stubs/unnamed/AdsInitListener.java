// Stand-in for the ad library's Mobile Ads initialization callback: marks the SDK as initialized.
package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(Object status) {
        MediaSessionCompat.adsInitialized = true;
    }
}
