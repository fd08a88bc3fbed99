package androidx.appcompat.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

import unnamed.AdNetwork;
import unnamed.AdUnitManager;
import unnamed.AppLaunchTime;
import unnamed.AppLinks;
import unnamed.Checks;
import unnamed.SplashAdDisplay;

/**
 * Display Splash Ad. This class will check App ID exists in AndroidManifest.
 * Then triggers to load Splash Ad
 *
 */
public class SplashAdActivity extends CleverAdActivity {

    /**
     * Check app id and update default ads config
     * @throws IllegalStateException if app id is not found in AndroidManifest.
     */
    @Override
    public void checkAppId() {
        // Default ads turn on once the configured time has passed, or 1,200,000 ms (20 minutes)
        // after the stored launch time. Example: stored T, switch at T + 1,200,000. A value of 0
        // or less disables that test, and every other call turns default ads off.
        long appUpdatedTime = AppLinks.defaultAdsTime;
        long currentTimeMillis = System.currentTimeMillis();
        long appActivatedTime = AppLaunchTime.get(this);

        // Use default ads once the configured time has passed or 20 minutes after the stored time
        if ((appUpdatedTime > 0 && currentTimeMillis >= appUpdatedTime)
                || (((appActivatedTime > 0)
                && (currentTimeMillis - appActivatedTime >= 1200000L)))) {
            AppLinks.useDefaultAds = true;
            refreshDefaultAds();
        } else {
            AppLinks.useDefaultAds = false;
        }

        //ADM
        String appId = null;
        // Stays false when the package info or its metadata can't be read, which skips the app id
        // check.
        boolean checkADM = false;
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if ((appInfo != null) && (appInfo.metaData != null)) {
                appId = appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                checkADM = true;
            }
        } catch (final Throwable e) {
            // no metadata available
        }
        // Throws only when the metadata exists, the app id is blank, and the Mobile Ads SDK class
        // is on the classpath; apps without that SDK pass.
        if (checkADM && Checks.isBlank(appId)) {
            boolean checkADM2 = false;
            try {
                Class.forName("com.google.android.gms.ads.MobileAds");
                checkADM2 = true;
            } catch (Throwable ignored) {
                // Mobile Ads SDK not present
            }
            if (checkADM2) {
                throw new IllegalStateException("The tag com.google.android.gms.ads.APPLICATION_ID "
                        + "not found in AndroidManifest. Please check the tag <meta-data "
                        + "android:name=\"com.google.android.gms.ads.APPLICATION_ID\" "
                        + "android:value=\"***\" /> before release it.");
            }
        }
    }

    /**
     * Loads Splash Ad
     */
    @Override
    public void loadSplashAd() {
        //Chuẩn bị load Ads tiếp theo
        AdUnitManager.preload(this);

        // Consent is read before the display is created, so the load already uses it.
        if (AppLinks.isConsentRequired()) {
            AppLinks.nonPersonalizedAds = isNonPersonalizedAds();
        }

        SplashAdDisplay splashAdDisplay = new SplashAdDisplay(this);
        // Kept in interstitialDisplay so later code can reach the loaded ad.
        interstitialDisplay = splashAdDisplay;
        splashAdDisplay.load(this, true, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<AdNetwork> getSplashAdNetworks() {
        return getDefaultAdNetworks();
    }

    @Override
    public List<AdNetwork> getDefaultAdNetworks() {
        return AdNetwork.defaultNetworks();
    }
}
