/*
 * Shows a crop view, decodes a bitmap on a background thread, and saves a cropped result as a
 * timestamped JPEG. onCreate wires the three buttons and sets up the ad container. It also fixes
 * tempFilePath to a file named sc.jpg in the cache directory, and the share button passes that
 * same path on. The done button starts an asynchronous crop. cropListener handles a crop result:
 * it writes the bitmap into the documents folder, falling back to MediaStore output on Android R
 * and later. It then checks whether the file exists to choose between a dialog with the saved path
 * and an error toast followed by finish.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.cropimage.CropImageView;
import androidx.appcompat.mad.widget.FrameAdLayout;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ErrorDismissListener;
import unnamed.BitmapDecodeTask;
import unnamed.CacheDirs;
import unnamed.ContentStreams;
import unnamed.DismissOnClickListener;
import unnamed.FileUtils;
import unnamed.StorageConstants;
import unnamed.StorageUtils;
import unnamed.StringUtils;

public class CaptureActivity extends SuperActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public CropImageView cropImageView;
    /**
     * Set once in onCreate and never written to by this class. The share button hands this same
     * cache path to SuperActivity.shareFiles, not the path of the saved screenshot.
     */
    public String tempFilePath;

    @Override
    public void onClick(View v) {
        // Ids other than the three checked below are ignored.
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.share_btn) {
            SuperActivity.shareFiles(this, tempFilePath);
        } else if (id == R.id.done_btn) {
            // The crop runs asynchronously, so nothing is returned here. The result is delivered
            // to an OnCropImageCompleteListener such as cropListener.
            cropImageView.getCroppedImageAsync();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaSessionCompat.setupWindow(this);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.done_btn).setOnClickListener(this);
        FrameAdLayout adContainerView = findViewById(R.id.parent_ad_view);
        // When MediaSessionCompat.V0 returns true, the container is only given its own runnable l
        // and no ad is loaded. Otherwise an ad is loaded below whatever shouldSkipAds says.
        if (!MediaSessionCompat.V0(this)) {
            // shouldSkipAds only picks between posting l and starting the default shimmer timeout.
            // loadAd still runs in both cases.
            if (shouldSkipAds()) {
                adContainerView.post(adContainerView.l);
            } else {
                adContainerView.setDefaultShimmerTimeout();
            }
            MediaSessionCompat.f(this, adContainerView.getTemplateView(), true, null, null);

            ViewGroup adView = adContainerView.getMonetizeView();
            // The listener is given the container itself, while the ad is loaded into its monetize
            // view.
            loadAd(adView, new AdLayoutListener(adContainerView));

        } else {

            adContainerView.post(adContainerView.l);
        }
        cropImageView = findViewById(R.id.crop_image_view);

        File cacheDir = CacheDirs.getCacheDir(this);
        // The file name is fixed, so every instance of this screen points at the same sc.jpg in
        // the cache directory.
        File tempFile = new File(cacheDir, "sc.jpg");
        tempFilePath = tempFile.getPath();

        // Decoding happens on a separately named thread so it does not block onCreate on the UI
        // thread.
        Thread thread = new Thread(new BitmapDecodeTask(this), "thread-decode-bitmap");
        thread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final CropImageView.OnCropImageCompleteListener cropListener = new CropImageView.OnCropImageCompleteListener() {

        @Override
        public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
            // The result is dropped when isAlive rejects the activity. A null bitmap is also
            // dropped: there is no toast and no finish on that path.
            if (MediaSessionCompat.isAlive(CaptureActivity.this)) {
                Bitmap bitmap = result.getBitmap();
                if (bitmap != null) {
                    File appDir = StorageUtils.getAppDir(
                            CaptureActivity.this,
                            StorageConstants.DOCUMENTS_DIR,
                            true
                    );
                    // The yyyyMMdd_HHmmss pattern gives a 15-character stamp between Screenshot_
                    // and .jpg. Two crops saved within the same second get the same name, and
                    // FileOutputStream truncates the existing file, so the later save replaces the
                    // earlier one.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    Date date = new Date();
                    String suffix = dateFormat.format(date) + ".jpg";
                    String str = StringUtils.createBuilder("Screenshot_")
                            .append(suffix)
                            .toString();
                    File file = new File(appDir, str);
                    try {
                        // Declared outside the inner try so the close below can reach it whether
                        // opening the stream succeeded or threw.
                        OutputStream os = null;
                        try {
                            // Quality is 85. Errors from opening the file or from compress are
                            // swallowed, and success is judged only by whether the file exists
                            // afterwards.
                            os = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
                        } catch (Throwable e) {
                        }
                        // Runs whether compress succeeded or failed, so the direct-write stream is
                        // closed before the existence check.
                        MediaSessionCompat.closeQuietly(os);
                        // Falls back to the MediaStore when the file could not be written directly
                        if (!FileUtils.exists(file) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // Only reached on API 30 and later when the direct write left no file.
                            // The image is written into the external images collection under
                            // StorageConstants.PICTURES_PATH, using the same name str.
                            OutputStream imageOs = ContentStreams.openImageOutput(CaptureActivity.this,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    StorageConstants.PICTURES_PATH,
                                    str);
                            try {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, imageOs);
                            } catch (Throwable e) {
                            }
                            MediaSessionCompat.closeQuietly(imageOs);
                        }
                    } catch (Throwable e) {
                    }
                    // On success the dialog cannot be cancelled by back or an outside touch. Only
                    // the ok button, through DismissOnClickListener, closes it, after which the
                    // ErrorDismissListener built from this activity runs.
                    if (FileUtils.exists(file)) {
                        CaptureActivity activity = CaptureActivity.this;
                        String converted = file.getPath();
                        View view1 = activity.getLayoutInflater().inflate(R.layout.dialog_layout_saved, null);
                        TextView desc = view1.findViewById(R.id.text2);
                        StringBuilder builder = new StringBuilder();
                        builder.append(activity.getString(R.string.toast_saved_to_documents));
                        builder.append(" (");
                        builder.append(activity.getString(R.string.properties_path));
                        // The final text is the saved-to-documents string, then " (", the path
                        // label, a space, the full file path and ")".
                        StringUtils.appendAll(builder, " ", converted, ")");
                        desc.setText(builder);
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).setCancelable(false).setView(view1).create();
                        view1.findViewById(R.id.ok_btn).setOnClickListener(new DismissOnClickListener(alertDialog));
                        alertDialog.setOnDismissListener(new ErrorDismissListener(activity));
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else {
                        // On failure only a toast is shown and the screen closes without the
                        // dialog.
                        MediaSessionCompat.showToast(CaptureActivity.this, R.string.toast_error);
                        CaptureActivity.this.finish();
                    }
                }
            }

        }
    };


}
