/*
 * Offers four actions from a menu screen: screenshot, images to PDF, compress PDF and PDF to
 * images. The last three open a system picker only when MediaSessionCompat.V0 returns true;
 * otherwise they show the subscription dialog. The same check hides or shows the three vip marks
 * in onCreate. Picker results return to onActivityResult by request code. Code 40 collects image
 * Uris into selectedUris and opens a naming dialog, while 50 and 60 pass the single picked Uri to
 * ExtensionProcessActivity with type_extension 2 or 1. Screenshot opens ScreenshotActivity with no
 * check.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.mad.widget.FrameAdLayout;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.viewmodels.PdfViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AdViewConfig;
import unnamed.PasswordDismissListener;
import unnamed.ShowKeyboardDelayed;
import unnamed.ConvertOkClick;
import unnamed.ConvertShowListener;
import unnamed.FileNameWatcher;
import unnamed.PasswordToggleListener;

public class ExtensionsActivity extends InAppBillingActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public PdfViewModel viewModel;

    public Button actionButton;

    /**
     * Cleared at the start of every request-40 result, so it holds only the latest image
     * selection.
     */
    public final List<Uri> selectedUris = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results with no data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            Uri selectedUri = data.getData();
            if (requestCode == 40) {
                selectedUris.clear();
                // Multi-select results arrive in ClipData. A single pick may arrive only through
                // getData, which is used when ClipData is absent.
                if (clipData != null) {
                    int count = clipData.getItemCount();
                    for (int i = 0; i < count; i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        // Null items are skipped, but an item whose getUri is null is still added.
                        if (item != null) {
                            selectedUris.add(item.getUri());
                        }
                    }
                } else if (selectedUri != null) {
                    selectedUris.add(selectedUri);
                }
                // The naming dialog only opens when MediaSessionCompat.isNotEmpty accepts the list.
                if (MediaSessionCompat.isNotEmpty(selectedUris)) {
                    View userInput = getLayoutInflater().inflate(R.layout.dialog_layout_convert_to_pdf, null);
                    final EditText editText = userInput.findViewById(R.id.edit1);
                    final EditText passwordText = userInput.findViewById(R.id.edit2);
                    final View passwordView = userInput.findViewById(R.id.input_password);
                    final CheckBox passwordCheckbox = userInput.findViewById(R.id.checkbox);
                    passwordCheckbox.setOnCheckedChangeListener(new PasswordToggleListener(passwordView));
                    // The default name is PDF_ followed by a yyyyMMdd_HHmmss stamp. It is selected
                    // in full below so that typing replaces it.
                    editText.setText("PDF_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
                    editText.selectAll();
                    editText.addTextChangedListener(new FileNameWatcher(this));
                    final AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.dialog_title_convert_to_pdf)
                            .setView(userInput)
                            .setOnDismissListener(new PasswordDismissListener(this, editText))
                            .setNegativeButton(R.string.dialog_button_cancel, null)
                            .setPositiveButton(R.string.dialog_button_ok, new ConvertOkClick(this, editText, passwordText, passwordCheckbox))
                            .create();
                    alertDialog.setOnShowListener(new ConvertShowListener(this));
                    // Posted 250 ms ahead of the show call so the keyboard request runs once the
                    // dialog is up.
                    editText.postDelayed(new ShowKeyboardDelayed(this, editText), 250);
                    alertDialog.show();
                }
            } else if (requestCode == 50) {
                Intent intent = new Intent(this, ExtensionProcessActivity.class);
                // selectedUri may be null when the result carried only ClipData. It is passed on
                // unchecked, and ExtensionProcessActivity then skips loading.
                intent.putExtra("uri_data", selectedUri);
                intent.putExtra("type_extension", 2);
                startActivity(intent);
            } else if (requestCode == 60) {
                Intent intent = new Intent(this, ExtensionProcessActivity.class);
                intent.putExtra("uri_data", selectedUri);
                intent.putExtra("type_extension", 1);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            // Back calls showFanAd(0) rather than finish.
            showFanAd(0);
        } else if (id == R.id.ll_screenshot) {
            Intent i = new Intent(this, ScreenshotActivity.class);
            startActivity(i);
        } else {
            if (!MediaSessionCompat.V0(this)) {
                showSubscriptionDialog();
            } else {
                if (id == R.id.ll_image_to_pdf) {
                    try {
                        Intent i = new Intent(Intent.ACTION_PICK);
                        i.setType("image/*");
                        // With EXTRA_ALLOW_MULTIPLE, pickers that honour it return several images
                        // through ClipData, which onActivityResult reads.
                        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        // A failure to start the chooser is swallowed, so the tap does nothing.
                        startActivityForResult(Intent.createChooser(i, "Select Pictures"), 40);
                    } catch (Throwable e) {
                    }

                } else if (id == R.id.ll_compress) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("application/pdf");
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, "application/pdf");
                        // Request code 50 sends the picked PDF on to compression in
                        // onActivityResult.
                        startActivityForResult(Intent.createChooser(intent, "Select PDF"), 50);
                    } catch (Throwable e) {
                    }

                } else if (id == R.id.ll_pdf_to_image) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("application/pdf");
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, "application/pdf");
                        // Request code 60 sends the picked PDF on to the image export.
                        startActivityForResult(Intent.createChooser(intent, "Select PDF"), 60);
                    } catch (Throwable e) {

                    }

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaSessionCompat.setupWindow(this);
        setContentView(R.layout.activity_extensions);
        View backBtn = findViewById(R.id.back_btn);
        View screenShotBtn = findViewById(R.id.ll_screenshot);
        View imageBtn = findViewById(R.id.ll_image_to_pdf);
        View compressBtn = findViewById(R.id.ll_compress);
        View exportExtBtn = findViewById(R.id.ll_pdf_to_image);

        backBtn.setOnClickListener(this);
        screenShotBtn.setOnClickListener(this);
        imageBtn.setOnClickListener(this);
        compressBtn.setOnClickListener(this);
        exportExtBtn.setOnClickListener(this);

        int lockVisibility;
        // The vip marks are hidden exactly when V0 is true, the same condition that lets the three
        // gated actions through in onClick.
        if (MediaSessionCompat.V0(this)) {
            lockVisibility = View.GONE;
        } else {
            lockVisibility = View.VISIBLE;
        }
        View vipImage = findViewById(R.id.image_vip1);
        vipImage.setVisibility(lockVisibility);
        vipImage = findViewById(R.id.image_vip2);
        vipImage.setVisibility(lockVisibility);
        vipImage = findViewById(R.id.image_vip3);
        vipImage.setVisibility(lockVisibility);

        FrameAdLayout adContainerView = findViewById(R.id.parent_ad_view);
        // Unlike CaptureActivity, the ad is requested here whatever V0 returns. shouldSkipAds only
        // chooses the container's starting state.
        boolean skipAds = shouldSkipAds();
        if (skipAds) {
            adContainerView.post(adContainerView.l);
        } else {
            adContainerView.setDefaultShimmerTimeout();
        }

        MediaSessionCompat.g(this, adContainerView.getTemplateView(), true, null, null);

        ViewGroup adLayout = adContainerView.getMonetizeView();
        // The config is built with no ad size and no listener.
        AdViewConfig.Builder builder = new AdViewConfig.Builder();
        builder.adSize = null;
        builder.listener = null;
        showAd(adLayout, new AdViewConfig(builder));
    }

}
