package androidx.appcompat.app;

import unnamed.AdDisplay;
import unnamed.BaseAdActivity;

/**
 * Activity that always creates a new {@link AdDisplay} before loading ads.
 */
public class CleverAdActivity extends BaseAdActivity {

    @Override
    public void loadAndShow() {
        // Always replaces the manager, unlike ensureAdManager, which keeps an existing one.
        adManager = new AdDisplay(this);

        adManager.loadAds(this, true, null);
    }

}
