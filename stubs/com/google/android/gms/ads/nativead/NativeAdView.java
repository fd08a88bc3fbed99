// Stand-in for the Google Mobile Ads SDK native ad view.
package com.google.android.gms.ads.nativead;

public interface NativeAdView {
    void destroy();
}
