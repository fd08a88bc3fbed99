/*
 * Decodes the image file at activity.tempFilePath on the thread that runs this task, then moves to
 * the UI thread to put the bitmap in the activity's crop view and attach its crop listener. A
 * decode that throws is treated the same as an unreadable file: the user sees an error toast and
 * the activity closes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.session.MediaSessionCompat;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.CaptureActivity;

/** Decodes the page image (sc.jpg) off the UI thread and hands it to the crop view. */
public final class BitmapDecodeTask implements Runnable {
    public final CaptureActivity activity;

    public BitmapDecodeTask(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // Throwable is caught so that an OutOfMemoryError on a large image also ends up as a
            // null bitmap.
            bitmap = BitmapFactory.decodeFile(activity.tempFilePath);
        } catch (Throwable ignored) {
        }
        final Bitmap result = bitmap;
        activity.runOnUiThread(() -> {
            // Does nothing when MediaSessionCompat.isAlive reports false for the activity, because
            // the decode may finish after the screen has gone.
            if (!MediaSessionCompat.isAlive(activity)) {
                return;
            }
            if (result == null) {
                MediaSessionCompat.showToast(activity, R.string.toast_error);
                activity.finish();
                return;
            }
            activity.cropImageView.setImageBitmap(result);
            activity.cropImageView.setOnCropImageCompleteListener(activity.cropListener);
        });
    }
}
