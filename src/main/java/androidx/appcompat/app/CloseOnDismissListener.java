/*
 * Ad listener that finishes its activity once an ad is dismissed, and inherits the analytics
 * logging for shown interstitials.
 */
package androidx.appcompat.app;

import unnamed.AdNetwork;

public class CloseOnDismissListener extends AdActivity.AnalyticsShowListener {
    public final AdActivity adActivity;

    public CloseOnDismissListener(AdActivity adActivity) {
        // Qualified super call that binds the inner AnalyticsShowListener to this activity as its
        // outer instance.
        adActivity.super();
        this.adActivity = adActivity;
    }

    @Override
    public void onAdDismissed(AdNetwork adProvider) {
        adActivity.finish();
    }
}
