/*
 * Loads a PDF from the uri_data extra with MuPDFCore. Once loading reports back through
 * OnLoadCallback, it either compresses the file or offers a page-range export to images, chosen by
 * the type_extension extra (2 for compress, 1 for images). onLoadComplete first asks for a
 * password when the document needs one and the stored password is empty or fails. It then requires
 * a nonzero page count before starting any work. Compression starts on a background thread through
 * CompressWorker, and updateProgress moves a percent onto the UI thread from any thread. While
 * processing is true, both back actions ask for confirmation, and onDestroy releases the core and
 * marks the activity destroyed.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.WeakAlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFCore;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.listener.OnLoadCallback;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source.UriSource;
import com.pellezo.pdfreader.pdfeditor.signpdf.viewmodels.PdfViewModel;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import unnamed.CancelDialogClick;
import unnamed.Checks;
import unnamed.CompressWorker;
import unnamed.DialogShowListener;
import unnamed.ErrorDismissListener;
import unnamed.ErrorExitClick;
import unnamed.ExitConfirmClick;
import unnamed.ExportDialogOkClick;
import unnamed.ExtensionNameWatcher;
import unnamed.PageFromWatcher;
import unnamed.PasswordDismissListener;
import unnamed.PasswordConfirmListener;
import unnamed.PasswordShowListener;
import unnamed.PasswordTextWatcher;
import unnamed.PdfDocument;
import unnamed.PdfName;
import unnamed.PdfNumber;
import unnamed.PdfObject;
import unnamed.PdfStream;
import unnamed.ProgressRunnable;
import unnamed.ShowKeyboardDelayed;
import unnamed.ViewModelFactory;

public class ExtensionProcessActivity extends SuperActivity implements View.OnClickListener, OnLoadCallback {
    public static final int DEFAULT_VALUE = 0;

    public PdfViewModel viewModel;
    /**
     * Set true only in onDestroy, and nothing in this class sets it back.
     */
    public boolean destroyed = false;
    /**
     * When true, the system back key and the back button both go through confirmExit instead of
     * leaving. onDestroy clears it.
     */
    public boolean processing;
    public Uri fileUri;
    public MuPDFCore pdfCore;

    /**
     * Read in onLoadComplete: for a protected document the password dialog is shown while this is
     * empty or fails authenticatePassword.
     */
    public String password;
    public DonutProgress progressView;
    public Button actionButton;
    /**
     * Comes from the type_extension extra and is 0 when the extra is absent. Only 1 and 2 set a
     * title or start any work.
     */
    public int type;
    public int pageCount;

    /**
     * Seeded in onLoadComplete to 1 and pageCount, so a 12-page file starts as fromPage 1 and
     * toPage 12.
     */
    public int fromPage;
    public int toPage;

    // Re-encodes a JPEG image stream as an RGB_565 JPEG of lower quality
    @SuppressWarnings("ConstantConditions")
    public final void recompressImages(final PdfDocument pdf) throws Exception {
        // A dictionary with no Filter, or whose filter bytes differ from DCTDecode, is returned
        // unchanged.
        PdfObject filter = pdf.get(PdfName.Filter);
        if (filter == null || !Arrays.equals(filter.getBytes(), PdfName.DCTDecode.bytes)) {
            return;
        }
        PdfStream stream = new PdfStream(pdf);
        // If Android cannot decode the stream bytes, the object keeps its old data and entries.
        Bitmap image = BitmapFactory.decodeByteArray(stream.data, 0, stream.data.length);
        if (image == null) {
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // Drawing onto an RGB_565 bitmap, at 16 bits per pixel, drops alpha and reduces colour
        // depth before the JPEG step.
        Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new Canvas(temp).drawBitmap(image, 0, 0, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 70 is lower than the 85 used when saving screenshots.
        temp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] streamData = baos.toByteArray();
        // Old entries are cleared before the new ones are put, so only the keys written below
        // describe the new stream.
        pdf.objects.clear();
        pdf.setStreamData(streamData, false);
        pdf.put(PdfName.Type, PdfName.XObject);
        pdf.put(PdfName.Subtype, PdfName.Image);
        pdf.put(PdfName.Filter, PdfName.DCTDecode);
        pdf.put(PdfName.ColorSpace, PdfName.DeviceRGB);
        pdf.put(PdfName.Width, new PdfNumber(width));
        pdf.put(PdfName.Height, new PdfNumber(height));
        // 8 bits per component with DeviceRGB matches the three-channel JPEG produced above.
        // ImageMask false marks it as an ordinary image.
        pdf.put(PdfName.BitsPerComponent, new PdfNumber(8));
        pdf.put(PdfName.ImageMask, PdfName.False);
    }

    public final void confirmExit() {
        // The no button has a null listener, so it only closes the dialog and processing carries
        // on. Only the yes button, through ExitConfirmClick, acts.
        new WeakAlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_button_exit) + "?")
                .setMessage(R.string.dialog_message_processing)
                .setNegativeButton(R.string.dialog_button_no, null)
                .setPositiveButton(R.string.dialog_button_yes, new ExitConfirmClick(this))
                .show();
    }

    public final void updateProgress(int percent) {
        // The percent is captured in ProgressRunnable and run on the UI thread, so a worker thread
        // can report progress through this method.
        runOnUiThread(new ProgressRunnable(this, percent));
    }

    @Override
    public void onBackPressed() {
        if (processing) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only back_btn is handled. When nothing is processing it calls showFanAd(0) rather than
        // finish.
        if (id == R.id.back_btn) {
            if (processing) {
                confirmExit();
            } else {
                showFanAd(0);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaSessionCompat.setupWindow(this);
        setContentView(R.layout.activity_compress_pdf);
        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        TextView title = findViewById(R.id.text_title);
        ViewModelFactory viewModelProvider = new ViewModelFactory(this);
        viewModel = viewModelProvider.get(PdfViewModel.class);
        progressView = findViewById(R.id.circle_progress);
        // Any exception while reading the extras or starting the load ends onCreate quietly, with
        // no dialog shown.
        try {
            Intent intent = getIntent();
            // Returning here also leaves the title unset.
            if (intent == null) {
                return;
            }
            fileUri = intent.getParcelableExtra("uri_data");
            // A missing extra gives DEFAULT_VALUE 0, which matches neither title branch below nor
            // any branch in onLoadComplete.
            type = intent.getIntExtra("type_extension", DEFAULT_VALUE);
            if (fileUri != null) {
                pdfCore = new MuPDFCore();
                // The callback is set before load so that onLoadComplete or onError reaches this
                // activity.
                pdfCore.setCallback(this);
                pdfCore.load(this, new UriSource(fileUri));
            }
            if (type == 2) {
                title.setText(getString(R.string.menu_compress_pdf));

            } else if (type == 1) {
                title.setText(getString(R.string.menu_pdf_to_image));
            }

        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        // The core is released and nulled before destroyed is set and super.onDestroy runs.
        if (pdfCore != null) {
            pdfCore.onDestroy();
            pdfCore = null;
        }
        processing = false;
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onError(Throwable t) {
        // The Throwable is ignored, so every error shows the same corrupted-file dialog, which
        // cannot be cancelled.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.dialog_title_error)
                .setMessage(R.string.file_corrupted)
                .setPositiveButton(R.string.dialog_button_exit, ErrorExitClick.INSTANCE)
                .setOnDismissListener(new ErrorDismissListener(this))
                .show();
    }

    @Override
    public void onLoadComplete() {
        // Because of short-circuit evaluation, authenticatePassword runs only when a core exists,
        // it needs a password, and the stored password is non-empty.
        if (pdfCore != null && pdfCore.needsPassword() && (Checks.isEmpty(password) || !pdfCore.authenticatePassword(password))) {
            dismissLoadingDialog();
            View userInput = getLayoutInflater().inflate(R.layout.dialog_layout_enter_passwod, null);
            final EditText editText = userInput.findViewById(R.id.edit_text);
            editText.addTextChangedListener(new PasswordTextWatcher(this));
            final AlertDialog passwordDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_message_document_protected)
                    .setView(userInput)
                    .setOnDismissListener(new PasswordDismissListener(this, editText))
                    .setNegativeButton(R.string.dialog_button_exit, new CancelDialogClick(this))
                    .setPositiveButton(R.string.dialog_button_ok, new PasswordConfirmListener(this, editText))
                    .create();
            passwordDialog.setOnShowListener(new PasswordShowListener(this));
            // The keyboard request is posted 250 ms ahead, so it runs after show() below has put
            // the dialog up.
            editText.postDelayed(new ShowKeyboardDelayed(this, editText), 250);
            passwordDialog.show();
        } else {
            // A null core counts as zero pages, so both a missing core and an empty document end
            // in onError(null).
            pageCount = pdfCore != null ? pdfCore.countPages() : 0;
            if (pageCount == 0) {
                pdfCore = null;
                onError(null);
                return;
            }
            if (type == 2) {
                // The loading view is shown before the worker thread starts.
                showLoading();
                new Thread(new CompressWorker(this)).start();
            } else if (type == 1) {
                View userInput = getLayoutInflater().inflate(R.layout.dialog_layout_export_to_images, null);

                final EditText fromEditText = userInput.findViewById(R.id.edit1);
                final EditText toEditText = userInput.findViewById(R.id.edit2);

                // The fields are seeded to match the texts put in the two boxes, so a 12-page file
                // opens reading 1 and 12 with fromPage 1 and toPage 12.
                this.fromPage = 1;
                this.toPage = pageCount;
                fromEditText.setText("1");
                toEditText.setText(pageCount + "");
                // The start page is selected in full so that typing replaces it.
                fromEditText.selectAll();
                fromEditText.addTextChangedListener(new PageFromWatcher(this));
                toEditText.addTextChangedListener(new ExtensionNameWatcher(this));
                final AlertDialog exportDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.menu_pdf_to_image)
                        .setView(userInput)
                        .setOnDismissListener(new PasswordDismissListener(this, fromEditText, toEditText))
                        .setNegativeButton(R.string.dialog_button_cancel, new CancelDialogClick(this))
                        .setPositiveButton(R.string.dialog_button_ok, new ExportDialogOkClick(this, fromEditText, toEditText))
                        .create();
                exportDialog.setOnShowListener(new DialogShowListener(this));
                fromEditText.postDelayed(new ShowKeyboardDelayed(this, fromEditText), 250);
                exportDialog.show();

            }
        }
    }
}
