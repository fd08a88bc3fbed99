// Stand-in for the Google Mobile Ads SDK's QueryInfo.
package com.google.android.gms.ads.query;

public interface QueryInfo {
}
