/*
 * Handles OK in the image-to-PDF dialog. It reads the name, the password (only when the box is
 * ticked) and a copy of the picked URIs on the UI thread, then builds the PDF on a new thread.
 * Each image that can be decoded becomes a JPEG on its own A4 page, scaled to fit and centred.
 * When the activity is still alive, the UI thread then shows the saved dialog or an error toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionsActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * OK of the convert dialog: writes the picked images, one A4 page each, into Documents/name.pdf,
 * protected by the password when the box is ticked.
 */
public final class ConvertOkClick implements DialogInterface.OnClickListener {
    public final ExtensionsActivity activity;
    public final EditText nameText;
    public final EditText passwordText;
    public final CheckBox passwordCheckbox;

    public ConvertOkClick(ExtensionsActivity activity, EditText nameText, EditText passwordText, CheckBox passwordCheckbox) {
        this.activity = activity;
        this.nameText = nameText;
        this.passwordText = passwordText;
        this.passwordCheckbox = passwordCheckbox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameText.getText().toString().trim();
        String password = passwordCheckbox.isChecked() ? passwordText.getText().toString() : null;
        // The copy keeps the worker's list fixed even if the selection changes while it runs.
        List<Uri> uris = new ArrayList<>(activity.selectedUris);
        activity.showLoadingDialog(false);
        new Thread(() -> {
            File file = new File(StorageUtils.getAppDir(activity, StorageConstants.DOCUMENTS_DIR, true), name + ".pdf");
            boolean ok = convert(uris, password, file);
            activity.runOnUiThread(() -> {
                if (!MediaSessionCompat.isAlive(activity)) {
                    return;
                }
                activity.dismissLoadingDialog();
                if (ok) {
                    SavedDialog.show(activity, file.getPath(), false);
                } else {
                    MediaSessionCompat.showToast(activity, R.string.toast_error);
                }
            });
        }, "image-to-pdf").start();
    }

    public final boolean convert(List<Uri> uris, String password, File file) {
        PDFBoxResourceLoader.init(activity.getApplicationContext());
        try (PDDocument document = new PDDocument()) {
            for (Uri uri : uris) {
                Bitmap bitmap;
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // Images that can't be decoded are skipped rather than failing the whole job.
                if (bitmap == null) {
                    continue;
                }
                // The bitmap is encoded as a JPEG at quality 0.9.
                PDImageXObject image = JPEGFactory.createFromImage(document, bitmap, 0.9f);
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                // Fit the image into the page, keeping its aspect ratio, centred.
                float pw = PDRectangle.A4.getWidth(), ph = PDRectangle.A4.getHeight();
                // The smaller of the two ratios fits the whole image on the page. For example, a
                // 1000×2000 image on A4 (about 595×842 points) gets scale 0.421, so it is about
                // 421×842 and drawn at x ≈ 87, y = 0.
                float scale = Math.min(pw / bitmap.getWidth(), ph / bitmap.getHeight());
                float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(image, (pw - w) / 2, (ph - h) / 2, w, h);
                }
                // The pixels are no longer needed once the image has been encoded, so the bitmap
                // is recycled right away to free memory before the next image.
                bitmap.recycle();
            }
            // If no image could be decoded, the method returns false without saving, so no file is
            // written.
            if (document.getNumberOfPages() == 0) {
                return false;
            }
            // A ticked box with an empty password gives an unprotected file. The user and owner
            // passwords are the same, with default permissions and a 128-bit key.
            if (!Checks.isEmpty(password)) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                document.protect(policy);
            }
            document.save(file);
            return true;
        } catch (Throwable e) {
            // Removes any partly written file after a failure.
            file.delete();
            return false;
        }
    }
}
