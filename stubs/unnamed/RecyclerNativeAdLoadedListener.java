// Stand-in for the ad library's native-ad callback of NativeAdRecyclerActivity: caches the ad.
package unnamed;

import androidx.appcompat.app.NativeAdRecyclerActivity;

import com.google.android.gms.ads.nativead.NativeAd;

public class RecyclerNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    private final NativeAdRecyclerActivity activity;
    private final NativeAdRecyclerActivity.AdRecyclerListener listener;

    public RecyclerNativeAdLoadedListener(NativeAdRecyclerActivity activity, NativeAdRecyclerActivity.AdRecyclerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        activity.nativeAds.add(ad);
        listener.onAdsLoaded();
    }
}
