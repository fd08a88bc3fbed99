/*
 * Application class whose static initAds starts the Mobile Ads SDK once per process, muted, and
 * then tries a Pangle bridge through reflection. Its onCreate stores a request time-to-live
 * preference.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Method;

import unnamed.AdsInitListener;
import unnamed.AppLinks;
import unnamed.BaseApplication;

public class AdApplication extends BaseApplication {
    /**
     * Inisialisasi Mobile Ads SDK satu kali, lalu Pangle SDK bila tersedia.
     */
    public static void initAds(final Context context) {
        final boolean canInit;

        synchronized (MediaSessionCompat.class) {
            // The flags are read and set under the MediaSessionCompat class lock, so concurrent
            // callers start the SDK at most once. A throw clears both flags so a later call can
            // retry.
            canInit = !MediaSessionCompat.adsInitStarted && !MediaSessionCompat.adsInitialized;

            if (canInit) {
                MediaSessionCompat.adsInitStarted = true;

                try {
                    MobileAds.initialize(context, new AdsInitListener());
                    MobileAds.setAppMuted(true);
                } catch (Throwable t) {
                    MediaSessionCompat.adsInitStarted = false;
                    MediaSessionCompat.adsInitialized = false;

                    if (AppLinks.debugLog) {
                        String msg = "Init AdM failed: " + t.getMessage();
                        MediaSessionCompat.logError(msg);
                    }
                }
            }
        }

        synchronized (MediaSessionCompat.class) {
            try {
                // Unlike the SDK start, this lookup is not guarded by the flags and runs on every
                // call. A missing class or method only ends in a swallowed error.
                final Class<?> sdkClass = Class.forName("com.android.ads.bridge.pangle.PangleSdk");
                final Method initSdk = sdkClass.getDeclaredMethod("initPangleSdk", Context.class);
                initSdk.setAccessible(true);
                initSdk.invoke(null, context);
            } catch (Throwable tr) {
                // Pangle bridge not available.
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // commit writes synchronously, so the value is stored before onCreate returns.
        getSharedPreferences("mad-support__preferences", Context.MODE_PRIVATE).edit()
                .putLong("key_request_ttl", 600000L) // 10 minutes
                .commit();
    }
}
