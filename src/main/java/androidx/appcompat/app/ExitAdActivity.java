/*
 * Builds an exit dialog, either a bottom sheet or an alert dialog, and fills its FrameAdLayout
 * with a native ad. showExitDialog gives the exit and dismiss buttons one DialogExitClickListener
 * and calls loadExitAd before showing the dialog. The first loadExitAd call sends a network
 * request, and its loaded ads are kept in the inherited nativeAds list. Later calls reuse those
 * cached ads through populateNativeAds and fall back to showExitAd's template placeholder when
 * none can be placed. The adRequested flag decides between the two paths.
 */
package androidx.appcompat.app;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.mad.widget.FrameAdLayout;

import unnamed.AdIds;
import unnamed.AdLayoutConfig;
import unnamed.AdLayouts;
import unnamed.AdNetwork;
import unnamed.AdStyles;
import unnamed.AdViewConfig;
import unnamed.AdViewListener;
import unnamed.AppBottomSheetDialog;
import unnamed.AppLinks;
import unnamed.BottomSheetShowListener;
import unnamed.DialogExitClickListener;
import unnamed.NativeAdLayoutConfig;
import unnamed.PlaceholderTypes;

/**
 * Shows an exit dialog that contains a native ad.
 */
public class ExitAdActivity extends NativeAdRecyclerActivity {

    /**
     * Set before the first request is sent and cleared only in onAdFailed, so while it is true
     * loadExitAd serves ads from the nativeAds cache instead of requesting again.
     */
    public boolean adRequested = false;

    /**
     * Display exit dialog as a bottom sheet or as an alert dialog
     */
    public void showExitDialog(boolean enableBottomSheet) {
        // Both branches wire the view the same way; only the layout, the dialog type and its style
        // differ. loadExitAd runs before show, so the ad slot starts loading as the dialog
        // appears.
        if (enableBottomSheet) {
            View view = View.inflate(this, AdLayouts.ap_exit_ad_bottom_sheet_dialog, null);
            AppBottomSheetDialog dialog = new AppBottomSheetDialog(this, AdStyles.AppAdBottomSheetDialog);
            dialog.setContentView(view);
            dialog.setOnShowListener(BottomSheetShowListener.INSTANCE);

            // One listener serves both the exit and the dismiss button and receives the dialog as
            // well as the activity.
            DialogExitClickListener onClickListener = new DialogExitClickListener(this, dialog);
            view.findViewById(AdIds.ap_ad_exit).setOnClickListener(onClickListener);
            view.findViewById(AdIds.ap_ad_dismiss).setOnClickListener(onClickListener);
            FrameAdLayout frameAdLayout = view.findViewById(AdIds.ap_ad_layout);
            loadExitAd(frameAdLayout);
            dialog.show();
        } else {
            View content = View.inflate(this, AdLayouts.ap_exit_ad_dialog, null);
            WeakAlertDialog dialog = new WeakAlertDialog.Builder(this, AdStyles.AppAdDialog)
                    .setView(content).create();
            DialogExitClickListener onClickListener = new DialogExitClickListener(this, dialog);
            content.findViewById(AdIds.ap_ad_exit).setOnClickListener(onClickListener);
            content.findViewById(AdIds.ap_ad_dismiss).setOnClickListener(onClickListener);

            FrameAdLayout frameAdLayout = content.findViewById(AdIds.ap_ad_layout);
            loadExitAd(frameAdLayout);
            dialog.show();
        }
    }

    public static final int defaultCode;

    static {
        defaultCode = 0;
    }

    /**
     * Load exit dialog ad
     */
    public final void loadExitAd(FrameAdLayout frameAdLayout) {
        // When ads are suppressed, the method returns right after the post call, so no layout
        // config is built and no request is sent.
        if (isAdsSuppressed()) {
            frameAdLayout.post(frameAdLayout.l);
            return;
        }

        // Names a separate layout for each ad source (mad, the default unified layout and pangle)
        // and asks for the media view; the cached path and the fallback path use the same config.
        NativeAdLayoutConfig adDisplay = new NativeAdLayoutConfig();
        adDisplay.madLayoutId = AdLayouts.ap_exit_ad_mad_native_large;
        adDisplay.layoutId = AdLayouts.ap_exit_ad_unified_large;
        adDisplay.pangleLayoutId = AdLayouts.ap_exit_ad_pangle_native_large;
        adDisplay.showMediaView = true;

        // The flag is set before the request starts, so a repeated call takes the cached branch
        // instead of requesting twice.
        if (!adRequested) {
            adRequested = true;
            AdLayoutConfig adSetup = new AdLayoutConfig();
            AdViewListener adViewListener = new AdViewListener() {
                @Override
                public void onAdFailed(AdNetwork network, ViewGroup viewGroup, String errorMsg) {
                    // Clearing the flag lets the next loadExitAd call send a fresh request.
                    adRequested = false;
                }

                @Override
                public void onAdLoaded(AdNetwork network, ViewGroup viewGroup, Object nativeAd) {
                    // Work is skipped once MediaSessionCompat.isAlive reports the activity gone.
                    // Otherwise the ad is cached and populateNativeAds places the next ad by
                    // nativeAdIndex into the loaded view group, which need not be the ad just
                    // added.
                    if (MediaSessionCompat.isAlive(ExitAdActivity.this)) {
                        if (nativeAd != null) {
                            try {
                                // Keeping the ad in the shared list lets later dialogs reuse it
                                // and lets onDestroy release it.
                                nativeAds.add(nativeAd);
                            } catch (Throwable e) {
                                // ignored
                            }
                        }

                        ExitAdActivity.this.populateNativeAds(viewGroup, 3, adDisplay);
                    }
                }
            };

            AdViewConfig.Builder builder = new AdViewConfig.Builder();
            builder.adSize = adSetup;
            builder.listener = adViewListener;
            AdViewConfig adViewConfig = new AdViewConfig(builder);

            // If ads are suppressed at this point, only the post runs and neither placeholder nor
            // ad is requested. Otherwise shouldSkipAds chooses between the post and a default
            // shimmer timeout, and the placeholder template and the real ad are both requested
            // with the same config.
            if (isAdsSuppressed()) {
                frameAdLayout.post(frameAdLayout.l);
            } else {
                if (shouldSkipAds()) {
                    frameAdLayout.post(frameAdLayout.l);
                } else {
                    frameAdLayout.setDefaultShimmerTimeout();
                }
                showPlaceholder(2, frameAdLayout.getTemplateView(), adViewConfig);
                showAd(frameAdLayout.getMonetizeView(), adViewConfig);
            }
        } else {
            // On the cached path a stored ad goes into the monetize view, and showExitAd fills the
            // template view when the list is empty or placing fails. Example: with two cached ads
            // and nativeAdIndex 3, populateNativeAds picks index 3 % 2 = 1.
            if (nativeAds.size() > 0) {
                if (!populateNativeAds(frameAdLayout.getMonetizeView(), 3, adDisplay)) {
                    showExitAd(frameAdLayout, adDisplay);
                }
            } else {
                showExitAd(frameAdLayout, adDisplay);
            }
        }
    }

    /**
     * Fills only the template view. The same skip check chooses between the post and a shimmer
     * timeout, and when AppLinks.showTemplateAds is set, PlaceholderTypes.indexOf(2) picks one of
     * three MediaSessionCompat calls; any result other than 0 or 1 goes to h.
     */
    public final void showExitAd(FrameAdLayout frameAdLayout, AdLayoutConfig adDisplay) {
        if (shouldSkipAds()) {
            frameAdLayout.post(frameAdLayout.l);
        } else {
            frameAdLayout.setDefaultShimmerTimeout();
        }

        ViewGroup viewGroup = frameAdLayout.getTemplateView();
        if (AppLinks.showTemplateAds) {
            switch (PlaceholderTypes.indexOf(2)) {
                case 0:
                    MediaSessionCompat.f(this, viewGroup, true, adDisplay, null);
                    break;
                case 1:
                    MediaSessionCompat.g(this, viewGroup, true, adDisplay, null);
                    break;
                default:
                    MediaSessionCompat.h(this, viewGroup, true, adDisplay, null);
                    break;
            }
        }
    }
}
