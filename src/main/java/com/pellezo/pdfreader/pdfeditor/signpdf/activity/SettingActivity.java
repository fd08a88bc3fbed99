/*
 * Handles every click on the settings screen. onCreate registers this activity as the listener for
 * seven views, and onClick sends each view id to its own branch. The rate, share, more-apps and
 * feedback branches build intents from fixed positions of the string tables in AppStore and
 * ShareUtils. Each attempt is wrapped so that a failure to start falls through to a fallback
 * intent or is dropped. The result of MediaSessionCompat.V0, read once in onCreate, decides
 * whether the ad list and the two premium views are shown.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.WeakAlertDialog;
import androidx.appcompat.mad.recycler.AdRecyclerView;
import androidx.appcompat.widget.ViewUtil;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import unnamed.AppLinks;
import unnamed.AppStore;
import unnamed.Checks;
import unnamed.DismissOnClickListener;
import unnamed.ShareUtils;

public class SettingActivity extends InAppBillingActivity implements View.OnClickListener {

    public static final int ZERO = 0;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The premium card only calls refreshPurchaseState; no state in this class changes here.
        if (viewId == R.id.card_get_premium) {
            refreshPurchaseState();

        } else if (viewId == R.id.back_btn) {
            // The argument passed to showFanAd is 0.
            showFanAd(0);
            
        } else if (viewId == R.id.btn_rate) {
            String[] storeParts = AppStore.STORE_PARTS;
            // The action and the URI prefix come from fixed indices of STORE_PARTS, so reordering
            // that table changes which intent is built.
            Intent intent = new Intent(storeParts[21]);
            // NEW_TASK together with CLEAR_TASK starts the store target in a fresh task instead of
            // on top of this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                // The package name is a literal, not getPackageName(), so the rating target stays
                // the same whatever package the app runs under.
                intent.setData(Uri.parse(new StringBuilder(storeParts[14])
                        .append("com.pellezo.pdfreader.pdfeditor.signpdf").toString()));
                startActivity(intent);
            } catch (Throwable e) {
                // fall back to the web store page
                try {
                    // The same intent object is reused, so the action and flags carry over and
                    // only the data URI changes; if this also throws, the click does nothing.
                    intent.setData(Uri.parse(AppStore.getStoreUrl("com.pellezo.pdfreader.pdfeditor.signpdf")));
                    startActivity(intent);
                } catch (Throwable ee) {
                }
            }
            
        } else if (viewId == R.id.btn_share) {
            // The store URL goes in as the text extra and the localized share label is the chooser
            // title; any failure to start is swallowed.
            String playStoreUrl = AppStore.getStoreUrl("com.pellezo.pdfreader.pdfeditor.signpdf");
            String shareText = getString(R.string.menu_share);
            String[] shareParts = ShareUtils.SHARE_PARTS;
            try {
                Intent shareIntent = new Intent(shareParts[13]);
                shareIntent.setType(shareParts[11]);
                shareIntent.putExtra(shareParts[2], playStoreUrl);
                startActivity(Intent.createChooser(shareIntent, shareText));
            } catch (Throwable e) {
            }
            
        } else if (viewId == R.id.btn_more_apps) {
            String developerId = AppLinks.MORE_APPS_ID;
            String[] storeParts = AppStore.STORE_PARTS;
            String[] checkParts = Checks.CHECK_PARTS;
            // TextUtils.isEmpty also treats null as empty, so an unset MORE_APPS_ID makes this
            // button do nothing.
            if (!TextUtils.isEmpty(developerId)) {
                // An id that matches any of these three table entries under Checks.isSameAs is
                // passed whole to AppStore.openStore. Any other id is appended to a prefix and
                // opened directly.
                if (Checks.isSameAs(developerId, storeParts[1]) || Checks.isSameAs(developerId, storeParts[8])
                        || Checks.isSameAs(developerId, storeParts[16])) {
                    AppStore.openStore(this, developerId);
                } else {
                    Intent intent = new Intent(storeParts[21]);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    try {
                        intent.setData(Uri.parse(new StringBuilder(storeParts[6]).append(developerId).toString()));
                        startActivity(intent);
                    } catch (Throwable e) {
                        try {
                            // The fallback prefix comes from the same STORE_PARTS array, just at a
                            // different index than the first attempt.
                            intent.setData(Uri.parse(new StringBuilder(AppStore.STORE_PARTS[2]).append(developerId).toString()));
                            startActivity(intent);
                        } catch (Throwable ee) {
                        }
                    }
                }
            }

        } else if (viewId == R.id.btn_info) {
            View view = getLayoutInflater().inflate(R.layout.dialog_layout_about, null);
            TextView tvAppVersion = view.findViewById(R.id.app_version);
            TextView tvContent = view.findViewById(R.id.content);

            tvAppVersion.setText("v1.3.4");
            tvContent.setText(getString(R.string.about_us, AppLinks.DEVELOPER_NAME));

            // The OK listener needs the created dialog so it can dismiss it, which is why it is
            // attached after create() and before show().
            WeakAlertDialog dialog = new WeakAlertDialog.Builder(this).setView(view).create();
            view.findViewById(R.id.ok_btn).setOnClickListener(new DismissOnClickListener(dialog));
            dialog.show();
            
        }  else if (viewId == R.id.btn_feedback) {

            // Falls back to the AP_FEEDBACK string when FEEDBACK_EMAIL is empty.
            String mailTo = TextUtils.isEmpty(AppLinks.FEEDBACK_EMAIL) ? getString(R.string.AP_FEEDBACK) : AppLinks.FEEDBACK_EMAIL;
            String subject = getString(R.string.app_name);
            String[] shareParts = ShareUtils.SHARE_PARTS;
            // The body starts empty, so if building the diagnostic text throws, the mail attempts
            // below still run with an empty body.
            String content = "";
            try {
                String packageName = getPackageName();
                // A table default is used unless the PackageInfo lookup succeeds and returns
                // non-null.
                String versionName = shareParts[10];
                String[] storeParts = AppStore.STORE_PARTS;
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                    if (packageInfo != null) {
                        versionName = packageInfo.versionName;
                    }
                } catch (Throwable e) {
                }
                int versionCode = AppStore.getVersionCode(this, packageName, 1);
                // The body alternates table fragments with the app name, version name, version
                // code, device model and Android release, and ends with ")".
                content = shareParts[26] + subject + shareParts[17] + shareParts[32] + versionName + shareParts[18] + versionCode + shareParts[31] + Build.MODEL + shareParts[1] + Build.VERSION.RELEASE + ")";
            } catch (Throwable e) {
            }

            // try a dedicated mail app first, then a generic send intent, then a plain view intent
            try {
                Intent email = new Intent();
                // This targets an explicit component. If that app is absent, startActivity throws
                // and control moves to the generic attempt in the catch.
                email.setClassName(shareParts[23], shareParts[6]);
                email.setData(Uri.parse(mailTo));
                email.putExtra(shareParts[29], content);
                startActivity(email);
            } catch (Throwable e) {
                try {
                    Intent email = new Intent(shareParts[0]);
                    // The address is given twice, once in the array extra and once as the data
                    // URI.
                    email.putExtra(shareParts[27], new String[]{mailTo});
                    email.setDataAndType(Uri.parse(mailTo), shareParts[21]);
                    email.putExtra(shareParts[3], content);
                    startActivity(email);
                } catch (Throwable ee) {
                    Intent intent = new Intent(shareParts[28]);
                    // As a last resort the whole message is encoded into one URI (prefix, address,
                    // separator, body). If even that cannot start, a short toast shows a table
                    // message.
                    intent.setData(Uri.parse(new StringBuilder(shareParts[15]).append(mailTo).append(shareParts[24]).append(content).toString()));
                    try {
                        startActivity(intent);
                    } catch (Throwable eee) {
                        Toast.makeText(this, shareParts[7], Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (viewId == R.id.btn_privacy_policy) {
            // The privacy policy link is opened through the same AppStore.openStore helper used
            // for store ids.
            AppStore.openStore(this, AppLinks.PRIVACY_POLICY_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaSessionCompat.setupWindow(this);
        setContentView(R.layout.activity_setting);

        // This value is read once, so a change while the screen is open is only picked up when the
        // activity is created again.
        boolean isPremium = MediaSessionCompat.V0(this);

        View cardGetPremium = findViewById(R.id.card_get_premium);
        View tvLabelPremium = findViewById(R.id.tv_label_premium);
        AdRecyclerView adRecyclerView = findViewById(R.id.ad_recycler_view);

        // load() is skipped entirely when isPremium is true, so no ad request is made and the list
        // is just hidden.
        if (!isPremium) adRecyclerView.load();
        adRecyclerView.setVisibility(isPremium ? View.GONE : View.VISIBLE);

        cardGetPremium.setVisibility(isPremium ? View.GONE : View.VISIBLE);
        tvLabelPremium.setVisibility(isPremium ? View.GONE : View.VISIBLE);

        // Only the premium card is registered through ViewUtil with an extra 0.99f argument; the
        // other views are registered directly.
        ViewUtil.setOnClickListener(cardGetPremium, this, 0.99f);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_privacy_policy).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        findViewById(R.id.btn_more_apps).setOnClickListener(this);
        findViewById(R.id.btn_info).setOnClickListener(this);
        // Each id registered here matches a branch in onClick, so a new button needs both a
        // registration and a branch.
        findViewById(R.id.back_btn).setOnClickListener(this);
    }
}
