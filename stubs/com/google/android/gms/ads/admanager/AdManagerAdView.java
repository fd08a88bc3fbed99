// Stand-in for the Google Mobile Ads SDK Ad Manager banner view.
package com.google.android.gms.ads.admanager;

public interface AdManagerAdView {
    void destroy();
}
