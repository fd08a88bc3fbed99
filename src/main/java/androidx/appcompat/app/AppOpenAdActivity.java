/*
 * Activity base that shows an app-open ad when the user comes back after being away long enough.
 * Each start override marks the coming pause as in-app navigation, and each finish or result
 * override sets the shared finishing flag. onPause records a pause time only when not navigating.
 * onResume uses the flags, that time and AppLinks.appOpenMinInterval to show an ad, reload one, or
 * do nothing, then resets the per-visit state. adListener logs Firebase events while shouldShowAd
 * allows.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdNetwork;
import androidx.appcompat.app.AdShowListener;
import unnamed.AppLinks;
import unnamed.AppOpenAdManager;
import unnamed.LoadAppOpenAdRunnable;
import unnamed.ShowAppOpenAdRunnable;
import unnamed.ThreadUtils;

public abstract class AppOpenAdActivity extends CleverAdActivity {
    /**
     * Shared AppOpenAdManager; its isAdAvailable decides in onResume between showing an ad and
     * reloading one.
     */
    public static final AppOpenAdManager LOG = AppOpenAdManager.getInstance();

    /**
     * Static across all instances. A finish in one activity makes the next resume in any subclass
     * skip the ad check once, and that resume clears the flag.
     */
    public static final AtomicBoolean finishing = new AtomicBoolean();

    /**
     * Set by onPause and cleared on every resume, so an ad is considered only on a resume that
     * follows a pause.
     */
    public boolean wasPaused;
    /**
     * True when this activity launched another since its last resume, so the pause that follows is
     * not treated as leaving the app.
     */
    public boolean startedActivity;
    /**
     * Set when a show starts and cleared by the listener's dismiss callback, which stops another
     * resume from starting a second show.
     */
    public boolean loadingAd;
    /**
     * 0 means no pause that counts, and onResume then shows nothing.
     */
    public long pauseTime;

    /**
     * When set, the next start is not counted as navigation, so returning from it may still show
     * an ad. It is cleared at the next resume, so the start's nested start calls see it too.
     */
    public boolean suppressNextStart;

    public void logAdShown(AdNetwork adProvider) {
        // The event records this activity's simple and full class names, not the ad provider.
        if (shouldShowAd()) {
            final Class<?> clazz = getClass();

            try {
                final Bundle bdl = new Bundle();
                bdl.putString("screen_name", clazz.getSimpleName());
                bdl.putString("screen_class", clazz.getName());
                FirebaseAnalytics.getInstance(this).logEvent("app_open_ad_showed", bdl);
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    public void logAdFailedToShow(AdNetwork adProvider, String message) {
        if (shouldShowAd()) {
            Class<?> clazz = getClass();

            try {
                final Bundle bdl = new Bundle();
                bdl.putString("screen_name", clazz.getSimpleName());
                bdl.putString("screen_class", clazz.getName());
                bdl.putString("message_error", message);
                FirebaseAnalytics.getInstance(this).logEvent("app_open_ad_failed_to_show", bdl);
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    public final AdShowListener adListener = new AdShowListener() {
        @Override
        public void onAdShowed(AdNetwork adProvider) {
            logAdShown(adProvider);
        }

        @Override
        public void onAdFailedToShow(AdNetwork adProvider, String message) {
            logAdFailedToShow(adProvider, message);
        }

        @Override
        public void onAdDismissed(AdNetwork adProvider) {
            // Clearing the flag here lets the next qualifying resume show again.
            loadingAd = false;
        }
    };

    public abstract boolean isAppOpenAdEnabled();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wasPaused = false;
        startedActivity = false;
        loadingAd = false;
    }

    public void setStartingActivity(boolean active) {
        // While suppressed, any start leaves startedActivity false, so the pause still counts as
        // leaving.
        if (suppressNextStart) {
            startedActivity = false;
        } else {
            startedActivity = active;
        }
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        setStartingActivity(true);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public boolean startNextMatchingActivity(Intent intent, Bundle options) {
        setStartingActivity(true);
        return super.startNextMatchingActivity(intent, options);
    }

    @Override
    @Deprecated
    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
        setStartingActivity(true);
        super.startActivityFromChild(child, intent, requestCode, options);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        setStartingActivity(true);
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public void startActivities(Intent[] intents) {
        setStartingActivity(true);
        super.startActivities(intents);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        setStartingActivity(true);
        super.startActivities(intents, options);
    }

    @Override
    public void startActivity(Intent intent) {
        setStartingActivity(true);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        setStartingActivity(true);
        super.startActivity(intent, options);
    }

    @Override
    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode) {
        setStartingActivity(true);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        setStartingActivity(true);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void finishAffinity() {
        finishing.set(true);
        super.finishAffinity();
    }

    @Override
    public void finishAfterTransition() {
        finishing.set(true);
        super.finishAfterTransition();
    }

    @Override
    public void finishAndRemoveTask() {
        finishing.set(true);
        super.finishAndRemoveTask();
    }

    @Override
    public void finish() {
        finishing.set(true);
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results also set finishing, so coming back from a permission dialog does not
        // trigger an ad.
        finishing.set(true);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @Deprecated
    public void finishFromChild(Activity child) {
        finishing.set(true);
        super.finishFromChild(child);
    }

    @Override
    @Deprecated
    public void finishActivityFromChild(Activity child, int requestCode) {
        finishing.set(true);
        super.finishActivityFromChild(child, requestCode);
    }

    @Override
    public void finishActivity(int requestCode) {
        finishing.set(true);
        super.finishActivity(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        finishing.set(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;

        if (!startedActivity) {
            // For example, a home-button pause stamps the time, while a pause caused by
            // startActivity leaves pauseTime at 0.
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAppOpenAdEnabled()) {
            if (finishing.get()) {
                finishing.set(false);
            } else {
                final boolean adsEnabled = LOG.isAdAvailable();

                if (adsEnabled) {
                    final long minTime = AppLinks.appOpenMinInterval;

                    // Example with an interval of 30000: pauseTime 10000 and a resume at 35000
                    // gives 25000, so no ad; a resume at 40000 gives 30000, so one is shown. A
                    // pauseTime of 0 always blocks.
                    if (((0 < pauseTime) && ((System.currentTimeMillis() - pauseTime) >= minTime))) {
                        if (!loadingAd && wasPaused && !startedActivity) {
                            loadingAd = true;

                            final Runnable opRunnable = new ShowAppOpenAdRunnable(this);
                            String[] tags = ThreadUtils.TAGS;
                            // Runs inline on the main thread, otherwise through runOnUiThread.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                opRunnable.run();
                            } else {
                                runOnUiThread(opRunnable);
                            }
                        }
                    }
                } else {
                    // With no ad available, loadingAd is cleared and a reload is started only if
                    // reloading is enabled.
                    loadingAd = false;

                    if (AppLinks.appOpenReloadEnabled) {
                        final Runnable rckRunnable = new LoadAppOpenAdRunnable(this);
                        String[] tags = ThreadUtils.TAGS;
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            rckRunnable.run();
                        } else {
                            runOnUiThread(rckRunnable);
                        }
                    }
                }
            }
        }

        // These resets run on every resume, whichever branch was taken, so each visit starts
        // clean.
        wasPaused = false;
        startedActivity = false;
        pauseTime = 0;
        suppressNextStart = false;
    }

}
