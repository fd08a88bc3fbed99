/*
 * Main screen that shows files in a three-page ViewPager (all files, favorites, recent) kept in
 * step with a RadioGroup, and pushes the chosen page and sort order into a shared PdfViewModel.
 * onCreate wires the buttons and starts the storage-permission flow. The pager is built only in
 * onStoragePermissionResult once access is granted; otherwise a PermissionFragment covers the
 * content. The search button pushes a SearchFragment onto the back stack, and the sort button
 * opens a SortDialog whose choice returns through onSortOptionClick. Back on an empty back stack
 * shows a notice, a rating dialog or the exit dialog.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.WeakAlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.smartratingdialog.SmartAppRatingDialog1;
import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.viewmodels.PdfViewModel;
import com.pellezo.pdfreader.pdfeditor.signpdf.widget.InsetsBarLayout;

import java.util.Date;
import java.util.Random;

import unnamed.AppConfig;
import unnamed.AppLinks;
import unnamed.BaseDialog;
import unnamed.Checks;
import unnamed.InstallStateListener;
import unnamed.NewUpdateInfoListener;
import unnamed.NoticeCancelListener;
import unnamed.NoticeConfirmListener;
import unnamed.NoticeShowListener;
import unnamed.PermissionFragment;
import unnamed.RatingCloseListener;
import unnamed.RatingConfig;
import unnamed.RatingResultListener;
import unnamed.SearchFragment;
import unnamed.SortDialog;
import unnamed.SortOptionListener;
import unnamed.StorageUtils;
import unnamed.TitlesPagerAdapter;
import unnamed.TransactionRecord;
import unnamed.UpdateInfoListener;
import unnamed.ViewModelFactory;

public class MainActivity extends InAppBillingActivity implements
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener,
        SortOptionListener {

    /**
     * Current sort code, handed to SortDialog as its initial value; 20 is the same code
     * onSortOptionClick assigns to sort_date_desc.
     */
    public int sortType = 20;

    /**
     * Assigned only in onStart, so it is still null while onCreate runs; the page and sort
     * callbacks check it before use.
     */
    public PdfViewModel viewModel;
    public RadioGroup radioGroup;
    public ViewPager viewPager;
    public View sortButton;

    /**
     * Mirrors the pager position onto the radio buttons and the view model, while onCheckedChanged
     * does the reverse, so either control drives the other. Sorting is unavailable on the recent
     * page: selecting position 2 disables the sort button and dims it to alpha 0.5, and positions
     * 0 and 1 re-enable it at full alpha.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            radioGroup.check(R.id.action_all_files);
        } else if (position == 1) {
            radioGroup.check(R.id.action_favorite);
        } else if (position == 2) {
            radioGroup.check(R.id.action_recently);
        }

        boolean canSort = position != 2;
        if (sortButton != null) {
            sortButton.setEnabled(canSort);
            sortButton.setAlpha(canSort ? 1 : 0.5f);
        }

        if (viewModel != null) {
            viewModel.pageIndex.setValue(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Maps the tapped option's view id to a sort code: name ascending 16 and descending 19, date
     * 17 and 20, size 18 and 21. Any other id gives 0 and is ignored. The code is stored and
     * published only when the view model exists, so a click before onStart leaves sortType
     * unchanged.
     */
    @Override
    public void onSortOptionClick(BaseDialog dialog, View view) {
        int id = view.getId();
        int selectedSort;
        if (id == R.id.sort_az_asc) {
            selectedSort = 16;
        } else if (id == R.id.sort_az_desc) {
            selectedSort = 19;
        } else if (id == R.id.sort_date_asc) {
            selectedSort = 17;
        } else if (id == R.id.sort_date_desc) {
            selectedSort = 20;
        } else if (id == R.id.sort_file_size_asc) {
            selectedSort = 18;
        } else if (id == R.id.sort_file_size_desc) {
            selectedSort = 21;
        } else {
            selectedSort = 0;
        }
        if (selectedSort != 0) {
            if (viewModel != null) {
                sortType = selectedSort;
                viewModel.sortType.setValue(selectedSort);
            }
        }
    }

    /**
     * The view model is fetched here rather than in onCreate, so it becomes available to the page
     * and sort callbacks once the activity has started.
     */
    @Override
    public void onStart() {
        super.onStart();

        ViewModelFactory factory = new ViewModelFactory(this);
        viewModel = factory.get(PdfViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MediaSessionCompat.setupWindow(this);

        setContentView(R.layout.activity_main);

        radioGroup = findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager = findViewById(R.id.view_pager);

        sortButton = findViewById(R.id.sort_btn);
        sortButton.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_extensions).setOnClickListener(this);

        View premiumButton = findViewById(R.id.go_premium_btn);
        // The premium button is gone when this call returns true and visible otherwise; it keeps
        // its click listener either way.
        boolean proVersion = MediaSessionCompat.V0(this);
        setViewVisibility(premiumButton, proVersion ? View.GONE : View.VISIBLE);
        premiumButton.setOnClickListener(this);

        // Starts the permission flow. viewPager has no adapter or page listener until
        // onStoragePermissionResult(true) arrives.
        showStoragePermissionDialog();

        // initTask runs on its own thread, keeping its work off the main thread.
        new Thread(initTask).start();

        // The update check runs only when the config flag CHECK_APP_UPDATE is true (default
        // false). An existing manager is simply queried. Otherwise a manager is created, an
        // install-state listener is registered on it, and then it is queried. Any exception is
        // swallowed, so a failed check cannot abort onCreate.
        if (AppConfig.getInstance().getBoolean(
                "CHECK_APP_UPDATE",
                false)
        ) {
            try {

                if (appUpdateManager != null) {
                    appUpdateManager.getUpdateInfo().addOnSuccessListener(new UpdateInfoListener(this));
                } else {
                    installListener = new InstallStateListener(this);
                    appUpdateManager = StorageUtils.createUpdateManager(getApplicationContext());
                    appUpdateManager.registerListener(installListener);
                    appUpdateManager.getUpdateInfo().addOnSuccessListener(new NewUpdateInfoListener(this));
                }
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id; the premium button calls refreshPurchaseState instead
        // of opening a screen.
        int id = view.getId();
        if (id == R.id.go_premium_btn) {
            refreshPurchaseState();
        } else if (id == R.id.btn_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.btn_extensions) {
            startActivity(new Intent(this, ExtensionsActivity.class));
        } else if (id == R.id.search_btn) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            TransactionRecord fragmentTransaction = new TransactionRecord(fragmentManager);

            // Below API 30 the status bar height is read from the inset bar view, or computed when
            // that view is missing, and handed to SearchFragment; on API 30 and above it stays 0.
            int statusBarHeight = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                InsetsBarLayout insetsBarLayout = findViewById(R.id.inset_bar);
                statusBarHeight = insetsBarLayout != null
                        ? insetsBarLayout.getStatusBarHeight()
                        : InsetsBarLayout.computeStatusBarHeight(this);
            }

            Fragment searchFragment = new SearchFragment();
            Bundle args = new Bundle();
            args.putInt("status_bar_height", statusBarHeight);
            searchFragment.setArguments(args);
            // The search fragment is added over main_view, tagged with its class name, and put on
            // the back stack, so the first Back press pops it before onBackPressed reaches the
            // notice and rating logic.
            fragmentTransaction.addOperation(
                    R.id.main_view,
                    searchFragment,
                    SearchFragment.class.getSimpleName(),
                    1
            );
            fragmentTransaction.transition = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.sort_btn) {

            // The current sort code goes to the dialog so it can show it as selected; the user's
            // pick comes back through onSortOptionClick.
            int initValue = sortType;

            SortDialog fragment = new SortDialog();
            Bundle args = new Bundle();
            args.putInt("sort_type", initValue);
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(),
                    SortDialog.class.getSimpleName()
            );
        }
    }

    /**
     * Radio ids map to pager pages 0, 1 and 2, the inverse of the mapping in onPageSelected.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.action_all_files) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.action_favorite) {
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.action_recently) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * On grant the pager is built from three tab titles with an offscreen limit of 4, which keeps
     * all three pages alive; this activity becomes the page listener, and any PermissionFragment
     * left from an earlier denial is removed. On denial a PermissionFragment is added into
     * content_view only if none with that tag exists, so repeated denials don't stack copies.
     */
    @Override
    public void onStoragePermissionResult(boolean granted) {
        if (granted) {
            CharSequence[] mTabs = {
                    getText(R.string.menu_action_all_files),
                    getText(R.string.menu_action_favorite),
                    getText(R.string.menu_action_recently)
            };
            viewPager.setOffscreenPageLimit(4);
            viewPager.setAdapter(new TitlesPagerAdapter(
                            getSupportFragmentManager(), mTabs
                    )
            );

            viewPager.addOnPageChangeListener(this);

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment permissionFragment = fragmentManager.findFragmentByTag(PermissionFragment.class.getSimpleName());
            if (permissionFragment != null) {
                TransactionRecord fragmentTransaction = new TransactionRecord(fragmentManager);
                fragmentTransaction.remove(permissionFragment);
                fragmentTransaction.commit();
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment permissionFragment = fragmentManager.findFragmentByTag(PermissionFragment.class.getSimpleName());
            if (permissionFragment == null) {
                TransactionRecord fragmentTransaction = new TransactionRecord(fragmentManager);
                fragmentTransaction.addOperation(
                        R.id.content_view,
                        new PermissionFragment(),
                        PermissionFragment.class.getSimpleName(),
                        1
                );
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * A non-empty back stack, such as an open search, is popped first. Otherwise a notice is due
     * when checkNotice returns false, and it is dropped if the package named by its link is
     * installed.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            boolean showNotice = !checkNotice(
                    noticeTitle,
                    noticeMessage,
                    noticeLink
            );
            if (showNotice) {
                try {
                    // The package id is the "id" query parameter of noticeLink. An installed
                    // package suppresses the notice, and any exception here leaves the decision
                    // unchanged.
                    String[] packageIds = {Uri.parse(noticeLink).getQueryParameter("id")};
                    String[] keys = Checks.KEYS;
                    boolean installed = true;
                    for (String packageId : packageIds) {
                        installed = Checks.isPackageInstalled(packageId);
                        if (installed) {
                            break;
                        }
                    }
                    if (installed) {
                        showNotice = false;
                    }
                } catch (Throwable ignore) {
                }
            }

            // When noticeRequired is true the dialog cannot be dismissed by Back or by touching
            // outside, which leaves only its two buttons.
            if (showNotice) {
                WeakAlertDialog alertDialog = new WeakAlertDialog.Builder(this)
                        .setTitle(Checks.decode(noticeTitle))
                        .setMessage(Checks.decode(noticeMessage))
                        .setNegativeButton(
                                android.R.string.cancel,
                                new NoticeCancelListener(this)
                        )
                        .setPositiveButton(
                                android.R.string.ok,
                                new NoticeConfirmListener(this)
                        )
                        .create();
                alertDialog.setOnShowListener(new NoticeShowListener(this, 0x44000000));
                alertDialog.setCanceledOnTouchOutside(!noticeRequired);
                alertDialog.setCancelable(!noticeRequired);
                alertDialog.show();
            } else {
                // When shouldShowRating returns true the rating dialog opens directly. Otherwise,
                // with SHOW_POPUP_RATING on (default true), a random roll decides. A failed roll,
                // or the setting being off, shows the exit dialog instead.
                if (!shouldShowRating()) {
                    boolean ratingDialogValid = false;
                    if (MediaSessionCompat.getBooleanSetting(this, "SHOW_POPUP_RATING", true)) {

                        Random random = new Random();
                        int savedRating = 0;

                        try {
                            // The saved rating is read under a per-version key: version code 42
                            // gives "app_rating_v42". It falls back to the plain "app_rating" key
                            // when that value is 0 or less. If the package lookup fails, the
                            // version stays 0 and the key is "app_rating_v0".
                            SharedPreferences preference = getSharedPreferences("smart_app_rating", MODE_PRIVATE);
                            long versionCode = 0;
                            try {
                                PackageInfo packageInfo = getPackageManager()
                                        .getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
                                if (packageInfo != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        versionCode = packageInfo.getLongVersionCode();
                                    } else {
                                        versionCode = packageInfo.versionCode;
                                    }
                                }
                            } catch (Throwable ignore) {
                            }
                            savedRating = preference.getInt("app_rating_v" + versionCode, 0);
                            if (savedRating <= 0) {
                                savedRating = preference.getInt("app_rating", 0);
                            }
                        } catch (Throwable ignore) {
                        }

                        // nextInt(100) yields 0 to 99. A saved rating of 4 or more passes on the
                        // 10 multiples of 10 (10%), a lower positive rating on the 25 multiples of
                        // 4 (25%), and no saved rating on the 50 even values (50%).
                        if (savedRating >= 4) {
                            ratingDialogValid = random.nextInt(100) % 10 == 0;
                        } else if (savedRating > 0) {
                            ratingDialogValid = random.nextInt(100) % 4 == 0;
                        } else {
                            ratingDialogValid = random.nextInt(100) % 2 == 0;
                        }
                    }
                    if (!ratingDialogValid) {
                        showExitDialog(false);
                        return;
                    }
                }

                // The feedback subject combines the app name, a fixed version string, the device
                // model, the Android release and the current time.
                RatingConfig ratingConfig = new RatingConfig(
                        this, 0
                );
                ratingConfig.threshold = 8L;
                ratingConfig.feedbackEmail = AppLinks.FEEDBACK_EMAIL;
                String output = getString(R.string.app_name) + "(1.3.4): ["
                        + Build.MODEL + ", " + Build.VERSION.RELEASE + "] " + new Date().toString();
                ratingConfig.feedbackSubject = output;
                ratingConfig.closeListener = new RatingCloseListener(this);
                RatingResultListener ratingListener = new RatingResultListener(this);
                ratingConfig.showFeedback = true;
                ratingConfig.resultListener = ratingListener;

                SmartAppRatingDialog1 dialog = new SmartAppRatingDialog1(
                        this, 0
                );
                dialog.config = ratingConfig;
                dialog.show();
            }
        }
    }

}
