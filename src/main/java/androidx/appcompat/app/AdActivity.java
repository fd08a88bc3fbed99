/*
 * Base activity that owns a lazily created AdDisplay and sends banner, alternate and interstitial
 * requests through it. onCreate starts the ads SDK, starts the remote config fetch once, then
 * calls the onAdInitialized hook before loadAndShow. Each banner call first rejects an invalid
 * activity, then registers its container, makes sure the AdDisplay exists, and either loads or
 * reports failure through the request's listener. The lifecycle overrides pass the registered
 * containers to AdDisplay on pause, resume and destroy. Interstitial calls report "AdDisplay is
 * null" to the listener when no AdDisplay has been created yet.
 */
package androidx.appcompat.app;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.ads.mediation.unity.UnityAdapter;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityChecks;
import unnamed.AdDisplay;
import unnamed.AdLoadTask;
import unnamed.AdNetwork;
import androidx.appcompat.app.AdShowListener;
import unnamed.AdViewConfig;
import unnamed.AlternateLoadTask;
import unnamed.AppLinks;
import unnamed.AdViewListener;
import unnamed.BannerLoadTask;
import unnamed.AdLayoutConfig;
import unnamed.BannerSizes;
import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.ConfigCompleteListener;
import unnamed.ConfigLoader;
import unnamed.Connectivity;
import unnamed.InterstitialDisplay;
import unnamed.MadInterstitial;
import unnamed.MediationBridge;
import unnamed.PangleInterstitial;
import unnamed.PlaceholderTypes;
import unnamed.SafeToast;
import unnamed.StartTaskRunnable;
import unnamed.ToastUtils;

public class AdActivity extends BaseActivity {

    /**
     * {@link AdDisplay} untuk menampilkan iklan.
     */
    public AdDisplay adManager;

    /**
     * Handler utama.
     */
    public volatile Handler mainHandler;

    /**
     * Wadah iklan yang terdaftar, diteruskan ke {@link AdDisplay} saat pause, resume dan destroy.
     */
    public final Map<String, ViewGroup> viewGroupsByTag = new ConcurrentHashMap<>();

    /**
     * Kunci agar {@link #mainHandler} hanya dibuat satu kali.
     */
    public final Object handlerLock = new Object();

    /**
     * Periksa apakah iklan bisa ditampilkan.
     */
    public boolean canShowAd(final int counter, final int interstitialLimit) {
        final AdDisplay localAdManager = this.adManager;
        // Gives false while no AdDisplay exists, so calls made before ensureAdManager never allow
        // a show. Otherwise AdDisplay decides from the counter and limit.
        return null != localAdManager && localAdManager.canShowInterstitial(counter, interstitialLimit);
    }

    /**
     * Beritahu lewat sini kalo ada error.
     *
     * @param listener Listener untuk callback
     * @param errMsg   Teks galat yang diteruskan ke listener
     */
    public void notifyError(final AdShowListener listener, final String errMsg) {
        // A null listener makes this a no-op.
        if (null != listener) {
            try {
                final AdNetwork adProvider = AdNetwork.NONE;
                // Failed is sent before dismissed. A listener that only reacts to dismissal, such
                // as CloseOnDismissListener finishing the activity, still completes on errors.
                // Exceptions thrown by the listener are swallowed.
                listener.onAdFailedToShow(adProvider, errMsg);
                listener.onAdDismissed(adProvider);
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    /**
     * Laporkan permintaan iklan yang tidak valid.
     *
     * @param groupView wadah
     * @param adRequest permintaan iklan
     */
    public final void reportInvalidRequest(final ViewGroup groupView, final AdViewConfig adRequest) {
        String errMsg = "AdActivity => Invalid ad request.";

        // adRequest must be non-null because its options supply the listener; the failure is
        // tagged with AdNetwork.NONE.
        MediaSessionCompat.notifyAdFailed(AdNetwork.NONE, false, groupView, errMsg, adRequest.options.listener);
    }

    /**
     * Laporkan bahwa {@link AdDisplay} belum ada.
     *
     * @param groupView Wadah banner yang diminta
     * @param adRequest Permintaan tampilkan banner berisi parameter tampilan
     */
    public final void reportNullDisplay(final ViewGroup groupView, final AdViewConfig adRequest) {
        String errMsg = "AdActivity => AdDisplay is null.";

        MediaSessionCompat.notifyAdFailed(AdNetwork.NONE, false, groupView, errMsg, adRequest.options.listener);
    }

    /**
     * Muat iklan ke dalam wadah tanpa ukuran iklan.
     *
     * @param adsContainer Wadah iklan
     * @param listener     Pendengar untuk callback
     */
    public void loadAd(final ViewGroup adsContainer, final AdViewListener listener) {
        // The request built here carries only the caller's listener, with its size left null.
        final AdLayoutConfig adSize = null;

        final AdViewConfig.Builder request_builder = new AdViewConfig.Builder();
        request_builder.adSize = adSize;
        request_builder.listener = listener;

        final AdViewConfig adRequest = new AdViewConfig(request_builder);

        Checks.checkNotNull(adRequest, "adRequest must not be null");

        // The validity check runs before ensureAdManager, so a request on a rejected activity is
        // reported through the listener and never creates an AdDisplay.
        if (ActivityChecks.isInvalid(this)) {
            reportInvalidRequest(adsContainer, adRequest);

            return;
        }

        // Daftarkan wadah agar ikut siklus hidup AdDisplay.
        if (!BannerSizes.isUnset(request_builder.adSize)) {
            registerGroup(adsContainer);
        }

        // ensureAdManager runs before the field is copied, so the local copy sees an AdDisplay
        // created just now. The else branch covers the case where it is still null.
        ensureAdManager();

        final AdDisplay localAdManager = this.adManager;

        if (null != localAdManager) {
            // The task gets AdDisplay's container for this group and its loader. It is started by
            // posting a StartTaskRunnable to the task's own handler, so loading begins later on
            // that handler's thread rather than inside this call.
            final AdLoadTask task = new BannerLoadTask(localAdManager.containerFor(adsContainer), localAdManager.getLoader(), adsContainer);
            task.request = adRequest;
            task.getHandler().post(new StartTaskRunnable(task));
        } else reportNullDisplay(adsContainer, adRequest);
    }

    /**
     * Tampilkan sebuah iklan.
     */
    public void showAd(final ViewGroup adsContainer, final AdViewConfig adRequest) {
        // Unlike loadAd, the caller supplies the full request, and its options decide whether the
        // container is registered. The banner goes straight to AdDisplay.showBanner with no task.
        Checks.checkNotNull(adRequest, "adRequest must not be null");

        if (ActivityChecks.isInvalid(this)) {
            reportInvalidRequest(adsContainer, adRequest);

            return;
        }

        // Daftarkan wadah agar ikut siklus hidup AdDisplay.
        if (!BannerSizes.isUnset(adRequest.options.adSize)) {
            registerGroup(adsContainer);
        }

        ensureAdManager();

        final AdDisplay localAdManager = this.adManager;

        if (null != localAdManager) {
            localAdManager.showBanner(adsContainer, adRequest);
        } else reportNullDisplay(adsContainer, adRequest);
    }

    /**
     * Muat iklan alternatif ke dalam wadah.
     *
     * @param groupView Wadah berisi iklan
     * @param listener  Pendengar untuk callback
     */
    public void loadAlternateAd(final ViewGroup groupView, final AdViewListener listener) {
        // Same flow as loadAd; only the posted task type differs.
        final AdLayoutConfig adSize = null;

        final AdViewConfig.Builder request_builder = new AdViewConfig.Builder();
        request_builder.adSize = adSize;
        request_builder.listener = listener;

        final AdViewConfig adRequest = new AdViewConfig(request_builder);

        Checks.checkNotNull(adRequest, "adRequest must not be null");

        if (ActivityChecks.isInvalid(this)) {
            reportInvalidRequest(groupView, adRequest);

            return;
        }

        // Daftarkan wadah agar ikut siklus hidup AdDisplay.
        if (!BannerSizes.isUnset(request_builder.adSize)) {
            registerGroup(groupView);
        }

        ensureAdManager();

        final AdDisplay localAdManager = this.adManager;

        if (null != localAdManager) {
            // An AlternateLoadTask is built from the same container, loader and group arguments as
            // the banner task in loadAd.
            final AdLoadTask task = new AlternateLoadTask(localAdManager.containerFor(groupView), localAdManager.getLoader(), groupView);
            task.request = adRequest;
            task.getHandler().post(new StartTaskRunnable(task));
        } else reportNullDisplay(groupView, adRequest);
    }

    // === =========================================================== ===
    // === OVERRIDE ACTIVITY                                            ===
    // === =========================================================== ===

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initAds guards itself with static flags under a class lock, so calling it from every
        // activity starts the Mobile Ads SDK at most once, unless an earlier attempt threw.
        AdApplication.initAds(this);

        final ConfigLoader configLoader = ConfigLoader.getInstance();
        // started is set before fetching, so later activities skip the fetch. A missing fetcher or
        // a throwing fetch marks the loader failed instead. Completion is handled by
        // ConfigCompleteListener.
        if (!configLoader.started) {
            if (null != configLoader.fetcher) {
                configLoader.started = true;
                try {
                    configLoader.fetcher.fetch().addOnCompleteListener(new ConfigCompleteListener(configLoader));
                } catch (Throwable t) {
                    configLoader.failed = true;
                }
            } else {
                configLoader.failed = true;
            }
        }

        // Empty hook that runs before the first load, so subclasses can prepare state that
        // loadAndShow depends on.
        onAdInitialized();

        loadAndShow();
    }

    public boolean shouldShowAd() {
        // Ads count as allowed only when enabled and the start time is zero or negative, or has
        // already passed. For example, an adsStartTime of 0 allows them at once.
        return AppLinks.adsEnabled && (0 >= AppLinks.adsStartTime || (System.currentTimeMillis() >= AppLinks.adsStartTime));
    }

    @Deprecated
    public void showFanAd(int adSource) {
        // Dismissal finishes this activity. The activity therefore closes after the ad is shown,
        // after a failure report, and straight away when nothing is ready.
        final AdShowListener dismissListener = new CloseOnDismissListener(this); // Listener to finish this activity
        final AdDisplay localAdManager = adManager;
        if (null != localAdManager) {
            final List<AdNetwork> networks = Collections.singletonList(AdNetwork.FAN);
            final InterstitialDisplay localAdDisplay = localAdManager.getInterstitialDisplay();
            // Only the FAN network is offered, and readiness is checked for the given adSource.
            if (localAdDisplay.isReady(adSource)) {
                localAdDisplay.show(this, dismissListener, true, networks);
            } else {
                finish();
            }
        } else {
            notifyError(dismissListener, "AdDisplay is null");
        }
    }

    /**
     * Dapatkan referensi {@link Handler}.
     *
     * @return {@link Handler} pada main looper
     */
    public Handler getMainHandler() {
        // Double-checked locking. The volatile field lets the unsynchronized first read see a
        // fully built Handler, and the lock stops two threads from each creating one.
        if (null == mainHandler) {
            synchronized (handlerLock) {
                if (null == mainHandler) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return mainHandler;
    }

    public void onAdInitialized() {
    }

    /**
     * Buat {@link AdDisplay} bila perlu lalu muat iklan.
     */
    public void loadAndShow() {
        ensureAdManager();

        // ensureAdManager guarantees adManager is non-null at this call.
        adManager.loadAds(this, true, null);
    }

    public boolean isAdsSuppressed() {
        return MediaSessionCompat.V0(this);
    }

    public boolean shouldSkipAds() {
        // Ads are skipped when any one of three holds: disabled globally, suppressed for this
        // activity, or no network connection. Evaluation stops at the first true.
        return !AppLinks.adsEnabled || isAdsSuppressed() || !Connectivity.isConnected(this);
    }

    public boolean isViewVisible(View view) {
        // A null view counts as not visible, and both INVISIBLE and GONE give false.
        return null != view && view.getVisibility() == View.VISIBLE;
    }

    public void showPlaceholder(int type, ViewGroup groupView, AdViewConfig adRequest) {
        // Nothing is shown when placeholders are off or the type is 0. The request's size is
        // passed on when a request exists, otherwise null.
        if (AppLinks.placeholdersEnabled && type != 0) {
            final AdLayoutConfig adSize;
            if (null != adRequest) {
                adSize = adRequest.options.adSize;
            } else {
                adSize = null;
            }
            // The index picks the helper: 0 uses f, 1 uses g, and any other value uses h. For
            // example, an index of 2 or -1 both reach h.
            final int index = PlaceholderTypes.indexOf(type);
            if (index != 0) {
                if (index != 1) {
                    MediaSessionCompat.h(this, groupView, true, adSize, null);
                } else {
                    MediaSessionCompat.g(this, groupView, true, adSize, null);
                }
            } else {
                MediaSessionCompat.f(this, groupView, true, adSize, null);
            }
        }
    }

    public void ensureAdManager() {
        // An existing AdDisplay is kept, so repeated calls reuse one instance. CleverAdActivity's
        // loadAndShow replaces it unconditionally instead.
        if (null == adManager) {
            adManager = new AdDisplay(this);
        }
    }

    /**
     * Simpan wadah dengan kunci nama kelas dan hash wadah.
     */
    public void registerGroup(ViewGroup groupView) {
        // Null groups are ignored.
        if (null != groupView) {
            try {
                final StringBuilder builder = new StringBuilder();
                String prefix = "clz_tag:";
                try {
                    prefix = getClass().getSimpleName() + ":";
                } catch (Throwable t) {
                    // ignored
                }
                // The key is the simple class name, a colon, then the view's hashCode, for example
                // "MainActivity:12345". Registering the same view again overwrites its entry
                // instead of adding a duplicate. "clz_tag:" is used only if getSimpleName throws,
                // and any other failure is swallowed so registration never breaks the ad call.
                final String tag = builder.append(prefix).append(groupView.hashCode()).toString();
                viewGroupsByTag.put(tag, groupView);
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    /**
     * Dipakai selama {@link AppLinks#adsStartTime} belum tiba; bisa menampilkan toast "Exited".
     *
     * @return false bila waktu mulai iklan sudah tiba
     */
    public boolean handleEarlyExit(boolean showToast) {
        // From adsStartTime onward this returns false at once. Before it, analytics data is reset,
        // and with showToast false the method returns true.
        if (System.currentTimeMillis() < AppLinks.adsStartTime) {
            try {
                FirebaseAnalytics.getInstance(this).resetAnalyticsData();
            } catch (Throwable t) {
                // ignored
            }
            if (showToast) {
                try {
                    // If reading this static field throws, the method returns false before any
                    // toast is attempted.
                    String[] tags = ToastUtils.TAGS;
                } catch (Throwable t) {
                    return false;
                }
                try {
                    // Android 7.1 memakai pembungkus toast sendiri.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        final SafeToast safeToast = SafeToast.makeText(this, "Exited", Toast.LENGTH_SHORT);
                        safeToast.toast.show();
                    } else {
                        Toast.makeText(this, "Exited", Toast.LENGTH_SHORT).show();
                    }
                    // A shown toast returns true, and an Exception also returns true. An Error
                    // falls through to System.gc, which returns true unless it throws too.
                    return true;
                } catch (Exception e) {
                    return true;
                } catch (Error e) {
                    // lanjut ke System.gc()
                }
                try {
                    System.gc();
                    return true;
                } catch (Throwable t) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setViewVisibility(View view, int visibility) {
        // The call is skipped when the view is null or already has the requested visibility.
        // Exceptions from setVisibility are swallowed.
        if (null != view && view.getVisibility() != visibility) {
            try {
                view.setVisibility(visibility);
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    public void showInterstitial(AdShowListener listener, boolean force) {
        final AdDisplay localAdManager = adManager;
        if (null != localAdManager) {
            localAdManager.getInterstitialDisplay().show(this, listener, force, null);
        } else if (null != listener) {
            notifyError(listener, "AdDisplay is null");
        }
    }

    public void showInterstitialIfAllowed(AdShowListener listener) {
        final AdDisplay localAdManager = adManager;
        boolean force = true;
        // force stays true when the interstitial is ready for source 0, or when the counter and
        // limit check passes; it becomes false only when both fail. For example, with no AdDisplay
        // at all force is false, and showInterstitial then reports "AdDisplay is null".
        if (!(null != localAdManager && localAdManager.getInterstitialDisplay().isReady(0))) {
            final AdDisplay currentAdManager = adManager;
            if (!(null != currentAdManager && currentAdManager.canShowInterstitial(AppLinks.interstitialCounter, AppLinks.interstitialLimit))) {
                force = false;
            }
        }
        showInterstitial(listener, force);
    }

    public void showMadInterstitial(AdShowListener listener) {
        final AdNetwork mad = AdNetwork.MAD;
        final List<AdNetwork> networks = Collections.singletonList(mad);
        final AdDisplay localAdManager = adManager;
        if (null != localAdManager) {
            final InterstitialDisplay localAdDisplay = localAdManager.getInterstitialDisplay();
            final AdNetwork none = AdNetwork.NONE;

            boolean ready = false;
            // Ready needs an active host activity, plus either an ad already loaded on the display
            // or a loaded MAD interstitial.
            if (!ActivityChecks.isInactive(localAdDisplay.resolveActivity(this))) {
                if (localAdDisplay.hasLoadedAd()) {
                    ready = true;
                } else {
                    final MadInterstitial madAd = localAdDisplay.madInterstitial;
                    ready = null != madAd && madAd.isLoaded();
                }
            }

            if (ready) {
                // The listener is stored on the display before any show attempt, so the display's
                // callbacks can reach it.
                localAdDisplay.showListener = listener;
                final AdNetwork pangle = AdNetwork.PANGLE;
                final AdNetwork adm = AdNetwork.ADM;
                boolean notReady = false;
                boolean handledByAdMob = false;

                if (null != localAdDisplay.admobInterstitial && MediaSessionCompat.containsNetwork(networks, adm)) {
                    // Iklan AdMob yang dimediasi Unity atau Facebook tidak ditampilkan di sini.
                    boolean mediated;
                    try {
                        final InterstitialAd admobAd = localAdDisplay.admobInterstitial;
                        String adapterName = null;
                        final ResponseInfo responseInfo;
                        if (null != admobAd) {
                            responseInfo = admobAd.getResponseInfo();
                        } else {
                            responseInfo = null;
                        }
                        if (null != responseInfo) {
                            adapterName = responseInfo.getMediationAdapterClassName();
                        }
                        if (null != adapterName) {
                            // The ad counts as mediated when the adapter class is one of the two
                            // Unity adapters, or one that MediationBridge reports as a Facebook
                            // adapter. A missing response, missing adapter name or any exception
                            // counts as not mediated, so the AdMob ad is shown.
                            if (!adapterName.equals(UnityAdapter.class.getName())
                                    && !adapterName.equals(UnityMediationAdapter.class.getName())) {
                                final MediationBridge bridge = MediationBridge.AdBridge;
                                mediated = null != bridge && bridge.isFacebookAdapter(adapterName);
                            } else {
                                mediated = true;
                            }
                        } else {
                            mediated = false;
                        }
                    } catch (Throwable t) {
                        mediated = false;
                    }

                    if (!mediated) {
                        handledByAdMob = true;
                        try {
                            // A throwing show becomes a failed callback followed by a closed
                            // callback for ADM, the same pairing that notifyError uses.
                            localAdDisplay.admobInterstitial.show(localAdDisplay.hostActivity(this));
                        } catch (Throwable t) {
                            localAdDisplay.callbacks.notifyShowFailed(adm, t.getMessage());
                            localAdDisplay.callbacks.notifyClosed(adm);
                        }
                    }
                }

                // When AdMob did not take the show, Pangle is tried next, then MAD, and only then
                // is "not ready" reported.
                if (!handledByAdMob) {
                    final PangleInterstitial pangleAd = localAdDisplay.pangleInterstitial;
                    if (null != pangleAd && pangleAd.isLoaded() && MediaSessionCompat.containsNetwork(networks, pangle)) {
                        try {
                            localAdDisplay.pangleInterstitial.show(localAdDisplay.hostActivity(this), localAdDisplay.pangleListener);
                        } catch (Throwable t) {
                            localAdDisplay.callbacks.notifyShowFailed(pangle, t.getMessage());
                            localAdDisplay.callbacks.notifyClosed(pangle);
                        }
                    } else {
                        final MadInterstitial madAd = localAdDisplay.madInterstitial;
                        if (null != madAd && madAd.isLoaded() && MediaSessionCompat.containsNetwork(networks, mad)) {
                            try {
                                localAdDisplay.madInterstitial.show();
                            } catch (Throwable t) {
                                localAdDisplay.callbacks.notifyShowFailed(mad, t.getMessage());
                                localAdDisplay.callbacks.notifyClosed(mad);
                            }
                        } else {
                            localAdDisplay.callbacks.notifyShowFailed(none, "The interstitial ad wasn't ready yet");
                            localAdDisplay.callbacks.notifyClosed(none);
                            // Only this branch sets notReady, so handleNotReady runs only when no
                            // network could show an ad.
                            notReady = true;
                        }
                    }
                }

                if (notReady) {
                    localAdDisplay.handleNotReady();
                }
                // Returning here keeps a ready path from also reaching the "not loaded" report
                // below.
                return;
            }

            // Reached when nothing is ready. The listener is told directly rather than through the
            // display's callbacks.
            if (null != listener) {
                listener.onAdFailedToShow(none, "The Ad is not loaded");
                listener.onAdDismissed(none);
            }
        } else if (null != listener) {
            notifyError(listener, "AdDisplay is null");
        }
    }

    @Override
    public void onResume() {
        final AdDisplay localAdManager = adManager;

        if (null != localAdManager) {
            // AdDisplay receives the registered containers before super.onResume. pause, saveState
            // and destroy likewise run before their super calls.
            localAdManager.resume(false, viewGroupsByTag);
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AdDisplay localAdManager = adManager;
        if (null != localAdManager) {
            localAdManager.saveState(false, outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        AdDisplay localAdManager = adManager;
        if (null != localAdManager) {
            InterstitialDisplay localAdDisplay = localAdManager.getInterstitialDisplay();
            // This only checks that an interstitial display exists, throwing NullPointerException
            // if it is null. Nothing is restored from the bundle here.
            Objects.requireNonNull(localAdDisplay);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        AdDisplay localAdManager = adManager;
        if (null != localAdManager) {
            localAdManager.pause(false, viewGroupsByTag);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AdDisplay localAdManager = adManager;
        if (null != localAdManager) {
            // The containers are handed to destroy, but the map itself is not cleared here.
            localAdManager.destroy(viewGroupsByTag);
        }
        super.onDestroy();
    }

    /**
     * Listener yang mencatat event "interstitials_showed" ke Firebase Analytics.
     */
    public abstract class AnalyticsShowListener extends AdShowListener {
        /**
         * Inner class of AdActivity, so every instance needs an outer activity; see
         * adActivity.super() in CloseOnDismissListener.
         */
        @Override
        public void onAdShowed(final AdNetwork adProvider) {
            final AdActivity activity = AdActivity.this;

            // The event is logged only while shouldShowAd is true. A null provider logs it without
            // ad_name, and analytics errors are swallowed.
            if (activity.shouldShowAd()) {
                if (null != adProvider) {
                    final String name = adProvider.adName;
                    try {
                        final Bundle bdl = new Bundle();
                        bdl.putString("ad_name", name);
                        FirebaseAnalytics.getInstance(activity).logEvent("interstitials_showed", bdl);
                    } catch (Throwable t) {
                        // ignored
                    }
                } else {
                    try {
                        FirebaseAnalytics.getInstance(activity).logEvent("interstitials_showed", new Bundle());
                    } catch (Throwable t) {
                        // ignored
                    }
                }
            }
        }
    }
}
