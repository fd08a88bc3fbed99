// Stand-in for the ad library's in-house native ad view.
package androidx.appcompat.mad.widget;

public interface NativeAdView {
    void release();
}
