// Stand-in for the Google Mobile Ads SDK banner view.
package com.google.android.gms.ads;

public interface AdView {
    void destroy();
}
