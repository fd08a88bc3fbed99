// Stand-in for the Google Mobile Ads SDK interstitial: never loaded here.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.ResponseInfo;

public interface InterstitialAd {
    ResponseInfo getResponseInfo();

    void show(Activity activity);
}
