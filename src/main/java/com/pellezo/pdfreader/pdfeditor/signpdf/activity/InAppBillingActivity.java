package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import unnamed.AppConfig;
import unnamed.Checks;
import unnamed.PlayBilling;

/**
 * Keeps the premium purchase (read by MediaSessionCompat.V0), offers it, and holds the main
 * screen's notice and rating state.
 */
public class InAppBillingActivity extends PermissionActivity {
    private static final String PREFS = "billing";
    private static final String KEY_PREMIUM = "premium";

    /** Re-reads the purchases in the background at start. */
    public final Runnable initTask = () -> setPremium(PlayBilling.isPurchased());

    /** A notice from the remote config, shown on back instead of leaving when set. */
    public String noticeTitle;
    public String noticeMessage;
    public String noticeLink;
    public boolean noticeRequired;

    public static boolean isPremium(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig config = AppConfig.getInstance();
        noticeTitle = config.getString("NOTICE_TITLE", null);
        noticeMessage = config.getString("NOTICE_MESSAGE", null);
        noticeLink = config.getString("NOTICE_LINK", null);
        noticeRequired = config.getBoolean("NOTICE_REQUIRED", false);
    }

    /** Stores the purchase state; a change reaches onPremiumChanged on the UI thread. */
    public void setPremium(boolean premium) {
        if (premium != isPremium(this)) {
            getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PREMIUM, premium).apply();
            runOnUiThread(() -> onPremiumChanged(premium));
        }
    }

    /** Called when the premium state changes; by default the screen is rebuilt to show it. */
    public void onPremiumChanged(boolean premium) {
        if (MediaSessionCompat.isAlive(this)) {
            recreate();
        }
    }

    /** "Go premium": a purchase already made is restored, otherwise the offer is shown. */
    public void refreshPurchaseState() {
        if (PlayBilling.isPurchased()) {
            setPremium(true);
        } else {
            showSubscriptionDialog();
        }
    }

    public void showSubscriptionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_premium)
                .setMessage(R.string.dialog_message_premium)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setPositiveButton(R.string.dialog_button_subscribe, (dialog, which) -> purchasePremium())
                .show();
    }

    public void purchasePremium() {
        PlayBilling.launchPurchase(this, purchased -> {
            setPremium(purchased);
            if (!purchased) {
                MediaSessionCompat.showToast(this, R.string.toast_purchase_failed);
            }
        });
    }

    public void requestStoragePermission() {
        showStoragePermissionDialog();
    }

    /** True when there is no notice to show: its title or message is empty. */
    public boolean checkNotice(String title, String message, String link) {
        return Checks.isEmpty(title) || Checks.isEmpty(message);
    }

    /** True when the rating dialog is due on every exit (remote flag). */
    public boolean shouldShowRating() {
        return AppConfig.getInstance().getBoolean("FORCE_POPUP_RATING", false);
    }
}
