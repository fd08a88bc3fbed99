/*
 * Robolectric tests that build MainActivity with its controller and reach the settings, tools and
 * reader screens by clicking main-screen buttons. Each of those screens is then built from the
 * intent the click recorded. Assertions run on dialogs, toasts, started intents and view
 * visibility. Tests set static config, billing, update and link values, and tearDown resets them.
 * Each test must call start() before touching main.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.await;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.dialog;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.find;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.idle;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.pdf;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.press;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.setUpApplication;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.text;
import static com.pellezo.pdfreader.pdfeditor.signpdf.TestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.smartratingdialog.SmartAppRatingDialog1;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionsActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import unnamed.AppConfig;
import unnamed.AppLinks;
import unnamed.FileListFragment;
import unnamed.PlayBilling;
import unnamed.UpdateManager;

/**
 * Jobs E1, B11, B12, B13: settings, back on the main screen, premium and the update check, each
 * reached from the main screen as the app starts it. The remote config, billing and update
 * stand-ins are set only by the tests' own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPremiumTest {
    /**
     * tearDown sets every key listed here back to null, so any key a test passes to AppConfig.set
     * belongs in this list or its value carries into later tests.
     */
    private static final String[] CONFIG_KEYS = {"NOTICE_TITLE", "NOTICE_MESSAGE", "NOTICE_LINK",
            "NOTICE_REQUIRED", "FORCE_POPUP_RATING", "CHECK_APP_UPDATE"};

    private Application app;
    /**
     * Kept so a test can call get() again after MainActivity is recreated, as the paid-premium
     * test does.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        // start() is left to each test because several must set config, billing or update values
        // before MainActivity is built.
        app = setUpApplication();
    }

    @After
    public void tearDown() {
        // These are static values, so they outlive the test unless reset here.
        PlayBilling.setPurchased(false);
        UpdateManager.setUpdateDownloaded(false);
        AppLinks.DEVELOPER_NAME = null;
        AppLinks.FEEDBACK_EMAIL = null;
        for (String key : CONFIG_KEYS) {
            AppConfig.set(key, null);
        }
    }

    @Test
    public void e1_settings_eachButtonSendsWhatItsUnhiddenPartsAllow() throws Exception {
        // start() comes first because openSettings clicks a button on main.
        start();
        SettingActivity settings = openSettings();

        // Rate, more apps and privacy policy build their targets from hidden store texts and ids:
        // nothing is started, and the screen stays.
        click(settings, R.id.btn_rate);
        click(settings, R.id.btn_more_apps);
        click(settings, R.id.btn_privacy_policy);
        // getNextStartedActivity removes what it returns, so null here means none of the three
        // clicks queued any start.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Share: a chooser titled with menu_share (the shared intent's action, type and text are hidden).
        click(settings, R.id.btn_share);
        // This also removes the chooser from the queue, which keeps later getNextStartedActivity
        // calls in this test aligned with their own clicks.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.menu_share), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());

        // About: the version, and OK closes it.
        click(settings, R.id.btn_info);
        Dialog about = ShadowDialog.getLatestDialog();
        // The About dialog is read through getLatestDialog, so it must be the newest dialog when
        // the click returns.
        assertEquals("v1.3.4", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        about.findViewById(R.id.ok_btn).performClick();
        assertFalse(about.isShowing());

        // Feedback: the mail to AP_FEEDBACK carries the app name, the installed version and the device
        // (the mail app, action and extra names are hidden: the generic send intent is the one left).
        click(settings, R.id.btn_feedback);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Uri.parse(app.getString(R.string.AP_FEEDBACK)), mail.getData());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        String body = mail.getStringExtra(null);
        for (String part : new String[]{app.getString(R.string.app_name), info.versionName,
                String.valueOf(info.getLongVersionCode()), Build.MODEL, Build.VERSION.RELEASE + ")"}) {
            assertTrue(body, body.contains(part));
        }
        // With the developer's name and the feedback address configured, the mail goes to the address.
        AppLinks.DEVELOPER_NAME = "Example Apps";
        AppLinks.FEEDBACK_EMAIL = "feedback@example.com";
        click(settings, R.id.btn_feedback);
        assertEquals(Uri.parse("feedback@example.com"), shadowOf(settings).getNextStartedActivity().getData());

        // The premium card offers the subscription to an unpaid user.
        click(settings, R.id.card_get_premium);
        // dialog() idles the looper, then casts the newest dialog to AlertDialog.
        assertEquals(app.getString(R.string.dialog_title_premium), title(dialog()));

        click(settings, R.id.back_btn);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void b11_back_configuredNotice_okOpensItsLink_cancelLeaves_requiredCannotBeDismissed() {
        // The notice values are set before start(), so they are in place when MainActivity is
        // built.
        String link = "market://details?id=com.example.notice";
        AppConfig.set("NOTICE_TITLE", "News");
        AppConfig.set("NOTICE_MESSAGE", "Try our other app");
        AppConfig.set("NOTICE_LINK", link);
        AppConfig.set("NOTICE_REQUIRED", true);
        start();

        main.onBackPressed();
        AlertDialog notice = dialog();
        assertEquals("News", title(notice));
        assertEquals("Try our other app", text(notice.getWindow().getDecorView(), android.R.id.message));
        // With NOTICE_REQUIRED true, the notice must not be cancelable.
        assertFalse(shadowOf(notice).isCancelable());
        press(notice, BUTTON_POSITIVE);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(link), open.getData());
        // Opening the link leaves the main screen running.
        assertFalse(main.isFinishing());

        // A second back press shows the notice again, and its negative button finishes the
        // activity.
        main.onBackPressed();
        press(dialog(), BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void b11_back_ratingDue_goodRatingSavedAndOpensStore_closingLeaves() {
        AppConfig.set("FORCE_POPUP_RATING", true);
        start();

        main.onBackPressed();
        // idle() runs posted main-looper work before the newest dialog is looked up.
        idle();
        SmartAppRatingDialog1 rating = (SmartAppRatingDialog1) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        RatingBar bar = find(rating.getWindow().getDecorView(), RatingBar.class);
        // The bar is driven by key presses, so each change reaches it as user input; five presses
        // are expected to leave 5 in the prefs.
        for (int i = 0; i < 5; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // The default 0 means a missing value fails the check too.
        assertEquals(5, app.getSharedPreferences("smart_app_rating", 0).getInt("app_rating", 0));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        assertFalse(main.isFinishing());

        rating.dismiss();
        // The activity finishes only after the dismiss and the idle that follows it.
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void b11_back_noNoticeNoRating_exitDialog_dismissStays_exitFinishes() {
        start();
        // Set after start() and before the back press, so back brings the exit dialog instead of
        // the rating dialog.
        MediaSessionCompat.putSetting(main, "SHOW_POPUP_RATING", "false");

        main.onBackPressed();
        // The exit dialog is taken before idling, then each button click is followed by idle() so
        // its handler runs before the checks.
        Dialog exit = ShadowDialog.getLatestDialog();
        idle();
        exit.findViewById(R.id.ap_ad_dismiss).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        // The second back press makes a new dialog, so the latest one is fetched again.
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.ap_ad_exit).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void b12_premium_unpaid_everyEntryOffersIt_nothingUnlocks_thenTheBannerButtonRecordsThePurchase() throws Exception {
        // The file is written before start(), so the main list can find a.pdf.
        pdf("a.pdf", 1);
        start();
        PdfReaderActivity reader = openReader();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.premium_view).getVisibility());

        View button = main.findViewById(R.id.go_premium_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        AlertDialog offer = dialog();
        assertEquals(app.getString(R.string.dialog_title_premium), title(offer));
        // PlayBilling has not been set as purchased, so the positive button leads to the
        // purchase-failed toast.
        press(offer, BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.toast_purchase_failed), ShadowToast.getTextOfLatestToast());
        // V0(app) stays false and the button stays visible after the failed purchase.
        assertFalse(MediaSessionCompat.V0(app));
        assertEquals(View.VISIBLE, button.getVisibility());

        ExtensionsActivity tools = openExtensions();
        assertEquals(View.VISIBLE, tools.findViewById(R.id.image_vip1).getVisibility());
        click(tools, R.id.ll_compress);
        assertEquals(app.getString(R.string.dialog_title_premium), title(dialog()));
        // A locked tool only shows the offer; nothing is queued to start.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Without this reset the earlier toast with the same text would satisfy the next check
        // even if the click showed none.
        ShadowToast.reset();
        click(reader, R.id.btn_get_premium);
        assertEquals(app.getString(R.string.toast_purchase_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.premium_view).getVisibility());

        // Once paid, the reader's banner button records the purchase and the banner goes.
        PlayBilling.setPurchased(true);
        click(reader, R.id.btn_get_premium);
        assertTrue(MediaSessionCompat.V0(app));
        assertEquals(View.GONE, reader.findViewById(R.id.premium_view).getVisibility());
    }

    @Test
    public void b12_premium_paid_mainButtonRecordsIt_adsAndLocksGo() throws Exception {
        pdf("a.pdf", 1);
        start();
        // Purchased is set after start() and before the click, so the main button records it.
        PlayBilling.setPurchased(true);
        click(main, R.id.go_premium_btn);
        assertTrue(MediaSessionCompat.V0(app));
        // The field still holds the old instance; the controller's get() returns the current one.
        main = mainController.get(); // rebuilt to show the purchase
        assertEquals(View.GONE, main.findViewById(R.id.go_premium_btn).getVisibility());

        SettingActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.card_get_premium).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_label_premium).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ad_recycler_view).getVisibility());

        ExtensionsActivity tools = openExtensions();
        assertEquals(View.GONE, tools.findViewById(R.id.image_vip1).getVisibility());
        click(tools, R.id.ll_image_to_pdf);
        // The click queues a chooser whose EXTRA_INTENT carries the ACTION_PICK intent for images.
        Intent pick = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The reader opened after the purchase has no premium banner.
        assertEquals(View.GONE, openReader().findViewById(R.id.premium_view).getVisibility());
    }

    @Test
    public void b13_updateCheck_flagOn_downloadedUpdateOffersRestart_restartCompletesIt() {
        // Both values are set before start(), so the update check runs while MainActivity is
        // created.
        UpdateManager.setUpdateDownloaded(true);
        AppConfig.set("CHECK_APP_UPDATE", true);
        start();

        AlertDialog restart = dialog();
        assertEquals("New app is ready", title(restart));
        // completeRequested changes only on the positive press.
        assertFalse(main.appUpdateManager.completeRequested);
        press(restart, BUTTON_POSITIVE);
        assertTrue(main.appUpdateManager.completeRequested);
    }

    @Test
    public void b13_updateCheck_flagOff_noCheckRuns() {
        UpdateManager.setUpdateDownloaded(true);
        start();
        // With CHECK_APP_UPDATE unset, no update manager is assigned and no dialog appears, even
        // with a downloaded update.
        assertNull(main.appUpdateManager);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- helpers

    private void start() {
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // what those steps posted.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        idle();
    }

    private SettingActivity openSettings() {
        return open(R.id.btn_setting, SettingActivity.class);
    }

    private ExtensionsActivity openExtensions() {
        return open(R.id.btn_extensions, ExtensionsActivity.class);
    }

    /**
     * The next started intent must come from this click: an earlier intent still in the queue
     * would be returned instead and fail the class-name check.
     */
    private <T extends Activity> T open(int button, Class<T> type) {
        click(main, button);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /** Opens a.pdf from its row on the main screen; waits until the reader shows it. */
    private PdfReaderActivity openReader() {
        // The file list fills on background work, so the row is polled for while the looper idles.
        await(() -> row("a.pdf") != null);
        row("a.pdf").performClick();
        // peek leaves the intent queued; the following get removes it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        // pageCount 1 matches the one-page a.pdf made by the tests that open the reader.
        await(() -> reader.pageCount == 1);
        idle();
        return reader;
    }

    /** The main screen's "All files" row of that name. */
    private View row(String name) {
        // Only rows a RecyclerView has laid out are its children, so a row that is not laid out
        // gives null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FileListFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView text = list.getChildAt(i).findViewById(R.id.text_name);
                    // contentEquals compares with the CharSequence directly, whatever its type.
                    if (text != null && name.contentEquals(text.getText())) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // idle() lets the click's posted work finish before the caller checks.
        idle();
    }
}
