/*
 * Renders the pad's transparent bitmap, writes it as a PNG to the activity's filePath, then posts
 * the outcome through runOnUiThread. On success the activity finishes with RESULT_OK and the
 * file's Uri. On failure it shows an error toast and stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.SignaturePadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Done on the signature pad: writes the drawing as a transparent PNG to filePath and returns its Uri; an empty pad stays open. */
public final class SaveSignatureTask implements Runnable {
    public final SignaturePadActivity activity;

    public SaveSignatureTask(SignaturePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean saved = false;
        final File file = new File(activity.filePath);
        // An empty pad skips writing, so saved stays false and the error toast is shown.
        if (!activity.signaturePad.isEmpty()) {
            Bitmap bitmap = activity.signaturePad.getTransparentSignatureBitmap();
            OutputStream os = null;
            try {
                File dir = file.getParentFile();
                if (dir != null) {
                    // Missing parent folders are made first; the mkdirs result is not checked, so
                    // a failure shows up only when the stream fails to open.
                    dir.mkdirs();
                }
                os = new FileOutputStream(file);
                // Quality 100 has no effect for lossless PNG; saved follows the return value of
                // compress.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (Throwable ignored) {
            } finally {
                // Runs even when compress throws, and also when the stream was never opened.
                MediaSessionCompat.closeQuietly(os);
            }
        }
        final boolean ok = saved;
        activity.runOnUiThread(() -> {
            // The activity may have been destroyed during the write; in that case the result is
            // dropped.
            if (!MediaSessionCompat.isAlive(activity)) {
                return;
            }
            if (ok) {
                activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                activity.finish();
            } else {
                MediaSessionCompat.showToast(activity, R.string.toast_error);
            }
        });
    }
}
