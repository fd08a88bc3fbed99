// Stand-in for the Google Mobile Ads SDK native ad.
package com.google.android.gms.ads.nativead;

public interface NativeAd {
    interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
