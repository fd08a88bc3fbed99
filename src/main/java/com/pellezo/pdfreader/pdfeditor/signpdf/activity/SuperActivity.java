/*
 * Base activity with shared helpers: file sharing through FileProvider, ad gating, Firebase
 * logging of ad events and screen views, a save quota kept in settings, and a single loading
 * dialog. analytics is set in onCreate, so the log methods do nothing if they run before that. The
 * loading dialog methods are synchronized on the activity, so showing and dismissing never
 * overlap. Every new dialog replaces and first dismisses the previous one.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppOpenAdActivity;
import androidx.appcompat.mad.widget.FrameAdLayout;
import androidx.core.content.FileProvider;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdNetwork;
import unnamed.AdViewListener;
import unnamed.AppLinks;
import unnamed.Checks;
import unnamed.Connectivity;
import unnamed.LoadingDismissListener;
import unnamed.ShareUtils;

public class SuperActivity extends AppOpenAdActivity {

    public AlertDialog loadingDialog;
    public FirebaseAnalytics analytics;

    /**
     * From API 24 (N) a content URI is built from an authority of the package name plus a table
     * suffix. If FileProvider throws, a file URI is used instead.
     */
    public static void shareFile(Context context, String oldPath) {
        final String shareTitle = context.getString(R.string.menu_share);
        final String[] shareParts = ShareUtils.SHARE_PARTS;
        final File file = new File(oldPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                final String authority = new StringBuilder(context.getPackageName()).append(ShareUtils.SHARE_PARTS[8]).toString();
                uri = FileProvider.getUriForFile(context, authority, file);
            } catch (Throwable ignored) {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        if (uri != null) {
            ShareUtils.shareUri(context, uri, shareTitle);
        }
    }

    public static void shareFiles(Context context, String oldPath) {
        final String shareTitle = context.getString(R.string.menu_share);
        final String[] shareParts = ShareUtils.SHARE_PARTS;
        // The single path is wrapped in a list. A null or missing file is left out, so shareUris
        // can receive an empty list.
        final List<String> oldPaths = Arrays.asList(oldPath);

        final String[] checkParts = Checks.CHECK_PARTS;
        ArrayList<File> files = new ArrayList<>();
        for (String path : oldPaths) {
            File file = path != null ? new File(path) : null;
            if (file != null && file.exists()) {
                files.add(file);
            }
        }

        ShareUtils.shareUris(context, files, shareTitle);
    }

    @Override
    public boolean shouldSkipAds() {
        // Any one of these is enough to skip ads: adsEnabled is false, V0 returns true, or there
        // is no connection.
        return !AppLinks.adsEnabled || MediaSessionCompat.V0(this) || !Connectivity.isConnected(this);
    }

    @Override
    public boolean isAppOpenAdEnabled() {
        return true;
    }

    @Override
    public boolean isAdsSuppressed() {
        return MediaSessionCompat.V0(this);
    }

    /**
     * onAdLoaded is final; subclasses react by overriding the onAdReady hook, which does nothing
     * by default.
     */
    public class AdLayoutListener extends AdViewListener {

        public final FrameAdLayout adLayout;

        public AdLayoutListener(FrameAdLayout frameAdLayout) {
            adLayout = frameAdLayout;
        }

        public void onAdReady(AdNetwork nw, ViewGroup adLayout, Object adUnitId) {
            // do nothing
        }

        @Override
        public final void onAdLoaded(AdNetwork nw, ViewGroup adLayout, Object adUnitId) {
            // Nothing runs unless isAlive is true for this activity. Then the hook is called and
            // the layout's l field is posted to its message queue.
            if (MediaSessionCompat.isAlive(SuperActivity.this)) {
                onAdReady(nw, adLayout, adUnitId);
                // this.adLayout is the field given to the constructor, not the parameter of the
                // same name.
                if (this.adLayout != null) {
                    try {
                        this.adLayout.post(this.adLayout.l);
                    } catch (Throwable ignored) {
                    }
                }
            }

        }
    }

    @Override
    public void logAdShown(AdNetwork nw) {
        // The shown and failed paths both log "ad_open_app"; only the failed path adds the message
        // under "destination".
        if (analytics != null) {
            try {
                Class screen = getClass();
                Bundle params = new Bundle();
                params.putString("screen_name", screen.getSimpleName());
                params.putString("screen_class", screen.getName());
                analytics.logEvent("ad_open_app", params);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void logAdFailedToShow(AdNetwork nw, String message) {
        if (analytics != null) {
            try {
                Class screen = getClass();
                Bundle params = new Bundle();
                params.putString("screen_name", screen.getSimpleName());
                params.putString("screen_class", screen.getName());
                params.putString("destination", message);
                analytics.logEvent("ad_open_app", params);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public void onResume() {
        // screen_view is logged only when shouldShowAd() is true, and before super.onResume runs.
        if (shouldShowAd()) {
            Class screen = getClass();
            try {
                Bundle params = new Bundle();
                params.putString("screen_name", screen.getSimpleName());
                params.putString("screen_class", screen.getName());
                FirebaseAnalytics.getInstance(this).logEvent("screen_view", params);
            } catch (Throwable ignored) {
            }
        }
        super.onResume();
    }

    public boolean hasSaveQuota() {
        final int maxSaveCount = MediaSessionCompat.getIntSetting(this, "MAX_SAVE_COUNT", 5);
        final int saveCount = MediaSessionCompat.getIntSetting(this, "SAVE_COUNT", 0);
        // With the defaults (maximum 5, count 0) this returns true; after five increments the
        // count is 5 and it returns false. A maximum of 0 or less always gives false.
        return maxSaveCount > 0 && saveCount < maxSaveCount;
    }

    public void incrementSaveCount() {
        final int maxSaveCount = MediaSessionCompat.getIntSetting(this, "MAX_SAVE_COUNT", 5);
        // When the maximum is 0 or less the count is never raised. The new value is stored as a
        // string.
        if (maxSaveCount > 0) {
            MediaSessionCompat.putSetting(this, "SAVE_COUNT", String.valueOf(MediaSessionCompat.getIntSetting(this, "SAVE_COUNT", 0) + 1));
        }
    }

    public synchronized void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable ignored) {
            }
            // Clearing the reference makes a second call do nothing.
            loadingDialog = null;
        }
    }

    public synchronized void showLoading() {
        showLoadingDialog(true);
    }

    public synchronized void showLoadingDialog(boolean withBackgroundButton) {
        // Dismissing first keeps only one dialog referenced. The old dialog's
        // LoadingDismissListener still fires.
        dismissLoadingDialog();
        if (withBackgroundButton) {
            loadingDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setView(R.layout.dialog_layout_loading)
                    .setOnDismissListener(new LoadingDismissListener(this))
                    .setPositiveButton(R.string.dialog_title_run_in_background, null)
                    .create();
        } else {
            loadingDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setView(R.layout.dialog_layout_loading)
                    .setOnDismissListener(new LoadingDismissListener(this))
                    .create();
            // Only the variant without the button turns off cancel-on-outside-touch explicitly and
            // gets a transparent window background.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();
    }
}
