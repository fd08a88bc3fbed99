/*
 * Loads native ads and hands them out one at a time to list rows or other view groups.
 * loadNativeAds picks a network from AdNetworkConfig by the running requestCount, and only ADM is
 * actually requested here. Early validation errors go straight to the caller, while later errors
 * pass through AdListenerHolder, which calls loadNativeAds again with the next count until
 * maxRetries is reached. populateNativeAds cycles through the nativeAds list by nativeAdIndex.
 * onDestroy releases each cached ad by its type before clearing the list.
 */
package androidx.appcompat.app;

import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.services.banners.BannerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MediationBridge;
import unnamed.AdLayoutConfig;
import unnamed.AdNetwork;
import unnamed.AdNetworkConfig;
import unnamed.ActivityChecks;
import unnamed.AdUnitManager;
import unnamed.AppLinks;
import unnamed.BaseAdDisplay;
import unnamed.RecyclerAdListener;
import unnamed.RecyclerNativeAdLoadedListener;

/**
 * Show ads in a ListView/RecyclerView
 *
 */
public class NativeAdRecyclerActivity extends FlexAdActivity {

    /**
     * Callback to notify ad loaded or failed.
     */
    public interface AdRecyclerListener {

        /**
         * Notify the callback that the ads were loaded.
         */
        void onAdsLoaded();

        /**
         * Notify the callback that loading the ads failed.
         *
         * @param message error message
         */
        void onAdError(String message);
    }

    /**
     * Last requested ad count, kept so that the holder's retry asks for the same number.
     */
    public int maxRequest;
    /**
     * Static, so every instance shares it. loadNativeAds reads the config only while it is 0 or
     * below and never lets it stay below 1.
     */
    public static int maxRetries;
    /**
     * One holder is reused by every request, and each load overwrites its listener, display and
     * network fields.
     */
    public final AdListenerHolder adListenerHolder = new AdListenerHolder();

    /**
     * Sits between the ADM loader callbacks and the caller's listener so that failures can be
     * retried before the caller hears of them.
     */
    public class AdListenerHolder implements AdRecyclerListener {

        public AdRecyclerListener listener;
        public BaseAdDisplay adDisplay;
        public AdNetwork network;

        @Override
        public void onAdsLoaded() {
            // A success resets the rotation cursor and the attempt counter, so the next populate
            // starts at index 0 and the next load starts at the first network.
            nativeAdIndex = 0;
            requestCount = 0;
            if (listener != null) {
                listener.onAdsLoaded();
            }
        }

        @Override
        public void onAdError(String message) {
            // requestCount is raised before each attempt, so with maxRetries 3 attempts run at
            // counts 0, 1 and 2, and the third error is forwarded; the next load starts from
            // network 0 again.
            if (requestCount < maxRetries) {
                // The retry reuses the display, count, skip network and caller listener stored in
                // the holder.
                loadNativeAds(adDisplay, maxRequest, network, listener);
            } else {
                requestCount = 0;
                if (listener != null) {
                    listener.onAdError(message);
                }
            }
        }
    }

    /**
     * Shared cache of loaded ad objects; subclasses such as ExitAdActivity also add to it
     * directly.
     */
    public final List<Object> nativeAds = new ArrayList<>();

    public AdLoader adLoader;
    /**
     * Rotation cursor for populateNativeAds; a negative value stops it from handing out ads.
     */
    public int nativeAdIndex;
    /**
     * Counts attempts in the current load and also serves as the position passed to getNetwork.
     */
    public int requestCount;

    /**
     * Load native ads from the network chosen by the ad display configuration.
     * On failure the next network is tried until the retry limit is reached.
     *
     * @param adDisplay must not be null
     * @param addRequest number of ads want to load
     * @param objectGenericNetwork    not null will skip that network when it is the current one
     * @param adRecyclerListener notified through {@link AdRecyclerListener} callback when
     *                           successful or failed to load ads
     */
    public final void loadNativeAds(BaseAdDisplay adDisplay, int addRequest,
                                    AdNetwork objectGenericNetwork, AdRecyclerListener adRecyclerListener) {
        // These early failures reach the caller's listener directly rather than the holder, so
        // they are not retried and requestCount does not change.
        if (ActivityChecks.isInvalid(this)) {
            notifyAdError(adRecyclerListener, "Invalid ad request.");
            return;
        }

        maxRequest = addRequest;
        if (adDisplay != null) {
            // The global config is initialized on every call; a display without its own
            // networkConfig falls back to the global instance.
            AdNetworkConfig.getInstance().init(this);
            AdNetworkConfig networkConfig = adDisplay.networkConfig;
            if (networkConfig == null) {
                networkConfig = AdNetworkConfig.getInstance();
            }
            // Example: with maxRetries 0 and a config value of 0 this gives 0, and the next line
            // raises it to 1; a config value of 3 stays 3.
            maxRetries = maxRetries <= 0 ? networkConfig.getMaxRetries(false) : maxRetries;
            maxRetries = maxRetries > 0 ? maxRetries : 1;
            // requestCount picks the network: attempt 0 gets the first configured network, attempt
            // 1 the second, and so on.
            AdNetwork actualNetwork = networkConfig.getNetwork(requestCount, false);

            if (!AdNetwork.isAvailable(actualNetwork)) {
                notifyAdError(adRecyclerListener, actualNetwork.name() + " not found.");
            } else if (addRequest < 1) {
                notifyAdError(adRecyclerListener,
                        "maxRequest must be greater than 0 and less than 6");
            } else if (objectGenericNetwork != null && objectGenericNetwork == actualNetwork) {
                //đã load ads bỏ qua
                adListenerHolder.adDisplay = adDisplay;
                adListenerHolder.network = objectGenericNetwork;
                adListenerHolder.listener = adRecyclerListener;
                // Raising the count before the holder gets the error makes its retry ask
                // getNetwork for the next network, past the one the caller asked to skip.
                requestCount++;
                notifyAdError(adListenerHolder, actualNetwork.name() + ": ad ignored");
            } else {
                // The holder is filled before any further check, so every later error reaches the
                // caller through it.
                adListenerHolder.adDisplay = adDisplay;
                adListenerHolder.network = objectGenericNetwork;
                adListenerHolder.listener = adRecyclerListener;
                requestCount++;
                if (AppLinks.loggingEnabled) {
                    MediaSessionCompat.logInfo("NativeAdRecyclerActivity, Ad is loading ["
                            + "net: " + actualNetwork.name() + ", type: NativeAdRecycler]");
                }
                if (actualNetwork == AdNetwork.ADM) {
                    AdListenerHolder adHolder = adListenerHolder;
                    // Each ADM precondition failure reports through the holder and returns, so it
                    // uses up an attempt and may lead to a retry on the next network.
                    if (TextUtils.isEmpty(AppLinks.admNativeUnitId)) {
                        notifyAdError(adHolder, "ADM (forUnifiedNativeAd): " +
                                "The Context or ViewGroup or Ad Unit Id must not be null");
                        return;
                    }
                    if (!AdUnitManager.isUnitIdUsed(AppLinks.admNativeUnitId)) {
                        notifyAdError(adHolder, "ADM (forUnifiedNativeAd): " +
                                "UnitId is not used");
                        return;
                    }
                    // ADM accepts 1 to 5 ads per request.
                    if (addRequest < 1 || addRequest > 5) {
                        notifyAdError(adHolder, "ADM (forUnifiedNativeAd): " +
                                "maxRequest must be greater than 0 and less than 6");
                        return;
                    }

                    // While an earlier loader is still loading, no request is made and nothing is
                    // reported for this call.
                    if (adLoader == null || !adLoader.isLoading()) {
                        try {
                            AdLoader.Builder builder;
                            builder = new AdLoader.Builder(this, AppLinks.admNativeUnitId)
                                    .forNativeAd(new RecyclerNativeAdLoadedListener(this, adHolder))
                                    .withAdListener(new RecyclerAdListener(this, adHolder));

                            adLoader = builder.build();
                            // A single ad uses loadAd; larger counts go to loadAds with the count.
                            if (addRequest == 1) {
                                adLoader.loadAd(MediaSessionCompat.newAdRequest());
                            } else {
                                adLoader.loadAds(MediaSessionCompat.newAdRequest(), addRequest);
                            }
                        } catch (final Throwable e) {
                            notifyAdError(adHolder,
                                    "ADM (forNativeAd): " + e.getMessage());
                        }

                    } else {
                        if (AppLinks.loggingEnabled) {
                            MediaSessionCompat
                                    .logInfo("Ad is loading or loaded [net: ADM, type: forNativeAd]");
                        }
                    }
                } else {
                    // Networks other than ADM are not requested here; the error moves the holder
                    // on to the next attempt.
                    notifyAdError(adListenerHolder, actualNetwork.name() + ": not supported");
                }
            }
        } else {
            notifyAdError(adRecyclerListener, "BaseAdDisplay must be not null");
        }
    }

    /**
     * Take the next loaded native ad and place it into the view group
     *
     * @param viewGroup    target view group
     * @param repeatingInterval
     * @param adDisplay    layout configuration of the ad
     * @return true if an ad was placed, false otherwise
     */
    public final boolean populateNativeAds(ViewGroup viewGroup, int repeatingInterval, AdLayoutConfig adDisplay) {
        // Retrieve the next native ad.
        Object nativeAd = null;
        // Example: with three cached ads and nativeAdIndex 4, the ad at index 1 is returned and
        // the cursor becomes 5, so the ads repeat in order.
        if (!(nativeAds.isEmpty()) && nativeAdIndex > -1) {
            try {
                nativeAd = nativeAds.get(nativeAdIndex++ % nativeAds.size());
            } catch (Throwable e) {
                nativeAd = null;
            }
        }

        if (nativeAd != null) {
            try {
                // Returns what placeNativeAd reports; if it throws, the error is logged when
                // logging is enabled and the method returns false.
                return MediaSessionCompat
                        .placeNativeAd(this, viewGroup, repeatingInterval, adDisplay, nativeAd);
            } catch (Throwable e) {
                if (AppLinks.loggingEnabled) {
                    MediaSessionCompat.logError("populateNativeAdsManager: " + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Logging depends on AppLinks.loggingEnabled; a null listener means the error is dropped after
     * logging.
     */
    public final void notifyAdError(AdRecyclerListener listener, String error) {
        if (AppLinks.loggingEnabled) {
            MediaSessionCompat.logError("NativeAdRecyclerActivity, Ad Failed: " + error);
        }
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    @Override
    public void onDestroy() {
        // The loader is dropped first. Each ad is passed to the mediation bridge if one is set and
        // then destroyed or released by its concrete type, and a failure on one ad does not stop
        // the rest.
        adLoader = null;
        if (nativeAds != null && !nativeAds.isEmpty()) {
            for (Object nativeAd: nativeAds) {
                try {
                    MediationBridge bridge = MediationBridge.AdBridge;
                    if (bridge != null) {
                        bridge.adDestroy(nativeAd);
                    }
                    if (nativeAd instanceof NativeAdView) {
                        ((NativeAdView) nativeAd).destroy();
                    } else if (nativeAd instanceof AdView) {
                        ((AdView) nativeAd).destroy();
                    } else if (nativeAd instanceof AdManagerAdView) {
                        ((AdManagerAdView) nativeAd).destroy();
                    } else if (nativeAd instanceof BannerView) {
                        ((BannerView) nativeAd).destroy();
                    } else if (nativeAd
                            instanceof androidx.appcompat.mad.widget.NativeAdView) {
                        ((androidx.appcompat.mad.widget.NativeAdView) nativeAd).release();
                    }
                } catch (Throwable ignored) {
                    // continue with the next ad
                }
            }
        }

        // The list is emptied before the superclass teardown runs.
        nativeAds.clear();
        super.onDestroy();
    }
}
