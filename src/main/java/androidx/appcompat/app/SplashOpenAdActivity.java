/*
 * Runs a splash sequence that loads an app-open ad and an interstitial side by side and then shows
 * whichever is ready. loadSplashAd starts both loads. The two AdLoadListeners record load failure
 * in openAdShowing and interstitialShowing, and isOpenAdReady and isInterstitialReady read these
 * flags. adLoadTask prefers the open ad, then the interstitial if its extra checks pass, and
 * otherwise calls onAdFinished; dismissing the open ad is forwarded to the interstitial callback.
 * showAd applies a first-launch rule for tier 1 countries before dispatching on showMode.
 */
package androidx.appcompat.app;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import unnamed.AdLoadListener;
import unnamed.AdNetwork;
import unnamed.ActivityChecks;
import unnamed.AdUnitManager;
import unnamed.AppLinks;
import unnamed.FirstAdTracker;
import unnamed.AppOpenAdManager;
import unnamed.SplashAdDisplay;
import unnamed.SplashInterstitial;

public abstract class SplashOpenAdActivity extends SplashAdActivity {

    /**
     * Set true by a failed open-ad load and false by a successful one or a new load; while it is
     * true, isOpenAdReady returns false.
     */
    public boolean openAdShowing;
    /**
     * Same role for the interstitial: true after a failed load, false after success or when
     * loadSplashAd starts a new load.
     */
    public boolean interstitialShowing;
    public long startTime;

    public final AdLoadListener openAdListener = new AdLoadListener() {
        @Override
        public void onLoadFailed(AdNetwork network, String error) {
            openAdShowing = true;
        }

        @Override
        public void onLoaded(AdNetwork adNetwork) {
            openAdShowing = false;
        }
    };

    public final AdLoadListener interstitialListener = new AdLoadListener() {
        @Override
        public void onLoadFailed(AdNetwork network, String error) {
            interstitialShowing = true;
        }

        @Override
        public void onLoaded(AdNetwork adNetwork) {
            interstitialShowing = false;
        }
    };

    /**
     * loadSplashAd starts a new open-ad load only when this manager reports no ad available.
     */
    public final AppOpenAdManager splashManager = AppOpenAdManager.getInstance();

    @Override
    public void loadSplashAd() {
        //Chuẩn bị load Ads tiếp theo
        AdUnitManager.preload(this);

        // The consent result is stored in AppLinks before any request is made.
        if (AppLinks.isConsentRequired()) {
            AppLinks.nonPersonalizedAds = isNonPersonalizedAds();
        }

        //Splash AdMob Open Direct
        if (!splashManager.isAdAvailable()) {
            // Each new open-ad load clears the failure flag first.
            openAdShowing = false;
            splashManager.loadAd(this, openAdListener);
        }

        interstitialShowing = false;
        SplashAdDisplay splashAdDisplay = new SplashAdDisplay(this);
        // Kept in interstitialDisplay so that isInterstitialReady can read its ad later.
        interstitialDisplay = splashAdDisplay;
        splashAdDisplay.load(this, true, interstitialListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reports an ADM failure and then a dismissal, so callbacks that finish the flow on dismissal
     * still run; exceptions from the callback are swallowed.
     */
    @Override
    public void notifyError(AdShowListener callback, String error) {
        if (callback != null) {
            try {
                callback.onAdFailedToShow(AdNetwork.ADM, error);
                callback.onAdDismissed(AdNetwork.ADM);
            } catch (Throwable e) {
                // ignored
            }
        }
    }

    /**
     * Is OpenAd loaded completed and displaying ?
     *
     * @return true if no ad showing and ready otherwise returns false
     */
    public boolean isOpenAdReady() {
        return !openAdShowing && splashManager.isAdAvailable();
    }

    /**
     * Is Interstitial loaded completed and displaying ?
     *
     * @return true if no ad showing and ready otherwise returns false
     */
    public boolean isInterstitialReady() {
        if (interstitialShowing) {
            return false;
        }
        if (interstitialDisplay != null) {
            // The ad is cast to SplashInterstitial, so this relies on interstitialDisplay holding
            // the SplashAdDisplay set in loadSplashAd.
            SplashInterstitial interstitial = (SplashInterstitial) interstitialDisplay.getAd();
            return interstitial.isLoaded();
        }
        return false;
    }

    public void logAdShown(int adType) {
        // Logs a general event plus a type event: 1 maps to the open-ad event, and any other value
        // maps to the interstitial event.
        if (shouldShowAd()) {
            try {
                boolean isOpenAd = adType == 1;
                String eventName = isOpenAd ? "splash_open_ad_showed" : "splash_interstitials_showed";
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                firebaseAnalytics.logEvent("splash_ad_showed", new Bundle());
                firebaseAnalytics.logEvent(eventName, new Bundle());
            } catch (Throwable e) {
                // ignored
            }
        }
    }

    /**
     * Attempts to show a loaded ad.
     *
     * @param callback will be called once a loaded ads has been finished or failure
     * @param showMode 1 will attempt to show OpenAd or fail when not ready,
     *                 2 will attempt to show Interstitial,
     *                 3 will attempt OpenAd first and fall back to Interstitial.
     *                 Users in tier 1 countries see no ad on the first app open.
     */
    public void showAd(AdShowListener callback, int showMode) {
        AdNetwork adNetwork = AdNetwork.ADM;

        // A tier 1 match is a substring test of the locale's country code against
        // AppLinks.tier1Countries. For example, "GB" matches "US,GB"; empty values or an exception
        // mean not tier 1.
        boolean isTier1;
        try {
            String country = Locale.getDefault().getCountry();
            if (!TextUtils.isEmpty(AppLinks.tier1Countries) && !TextUtils.isEmpty(country)) {
                isTier1 = AppLinks.tier1Countries.contains(country);
            } else {
                isTier1 = false;
            }
        } catch (Throwable e) {
            isTier1 = false;
        }
        if (isTier1) {
            boolean showOpenAdFirst = false;
            // FIRST_OPEN_APP defaults to true and is written false on the first check, so only the
            // first call on a tier 1 device turns into a failure and dismissal.
            if (MediaSessionCompat.getBooleanSetting(this, "FIRST_OPEN_APP", true)) {
                MediaSessionCompat.putSetting(this, "FIRST_OPEN_APP", "false");
                showOpenAdFirst = true;
            }
            if (showOpenAdFirst) {
                notifyError(callback, "Users at tier 1: ad was loaded but no display on the "
                        + "first time you open launcher app");
                return;
            }
        }

        // Mode 3 shows the open ad if available and otherwise the interstitial. Mode 1 fails and
        // dismisses without an open ad. Mode 2 always goes to the interstitial.
        if (showMode == 3) {
            if (splashManager.isAdAvailable()) {
                splashManager.showAd(this, callback);
            } else {
                showInterstitial(callback);
            }
            return;
        } else if (showMode == 1) {
            if (splashManager.isAdAvailable()) {
                splashManager.showAd(this, callback);
                return;
            }
            if (callback != null) {
                callback.onAdFailedToShow(AdNetwork.ADM, "ad was not loaded");
                callback.onAdDismissed(AdNetwork.ADM);
            }
            return;

        } else if (showMode == 2) {
            showInterstitial(callback);
            return;
        }

        // Any other showMode is reported as a failure followed by a dismissal.
        if (callback != null) {
            callback.onAdFailedToShow(AdNetwork.ADM, "showMode not correct");
            callback.onAdDismissed(adNetwork);
        }
    }

    /**
     * The two callbacks are created with the task, so the same instances serve every run.
     */
    public final Runnable adLoadTask = new Runnable() {

        public final AdShowListener openAdCallback = new AdShowListener() {
            @Override
            public void onAdDismissed(AdNetwork adNetwork) {
                // Forwarding to the interstitial callback means dismissing the open ad also
                // reaches onAdFinished.
                interstitialCallback.onAdDismissed(adNetwork);
            }

            @Override
            public void onAdShowed(AdNetwork adNetwork) {
                logAdShown(1);
                // FIRST_AD_SHOWED is recorded only when FirstAdTracker is enabled; adLoadTask
                // later reads it to decide whether the interstitial needs the extra checks.
                if (FirstAdTracker.isEnabled(SplashOpenAdActivity.this)) {
                    MediaSessionCompat.putSetting(SplashOpenAdActivity.this
                            , "FIRST_AD_SHOWED", "true");
                }
            }
        };

        public final AdShowListener interstitialCallback = new AdShowListener() {
            @Override
            public void onAdDismissed(AdNetwork adNetwork) {
                onAdFinished();
            }

            @Override
            public void onAdShowed(AdNetwork adNetwork) {
                logAdShown(2);
                if (FirstAdTracker.isEnabled(SplashOpenAdActivity.this)) {
                    MediaSessionCompat.putSetting(SplashOpenAdActivity.this
                            , "FIRST_AD_SHOWED", "true");
                }
            }
        };

        @Override
        public void run() {
            // If the activity is no longer alive, the task does nothing, and onAdFinished is not
            // called from here.
            if (MediaSessionCompat.isAlive(SplashOpenAdActivity.this)) {
                try {
                    if (isOpenAdReady()) {
                        showAd(openAdCallback, 1);
                        return;
                    }

                    if (isInterstitialReady()) {
                        // After the first ad was shown, the interstitial needs the extra checks to pass
                        boolean showInterstitial = !((MediaSessionCompat.getBooleanSetting(SplashOpenAdActivity.this
                                , "FIRST_AD_SHOWED", false)
                                || ActivityChecks.isInvalid(SplashOpenAdActivity.this))
                                && (MediaSessionCompat.V0(SplashOpenAdActivity.this)
                                || !canShowAd(100, 2)));

                        // Example: with FIRST_AD_SHOWED false and a valid activity, the first
                        // group is false, so the interstitial shows whatever V0 and canShowAd
                        // return. With FIRST_AD_SHOWED true, it shows only when V0 is false and
                        // canShowAd(100, 2) is true.
                        if (showInterstitial) {
                            showAd(interstitialCallback, 2);
                            return;
                        }
                    }
                } catch (Throwable t) {
                    // finish below
                }
                // Reached when neither ad is ready, the interstitial checks block it, or an
                // exception occurs.
                onAdFinished();
            }
        }
    };

    /**
     * Called when the splash ad flow is over
     */
    public abstract void onAdFinished();
}
