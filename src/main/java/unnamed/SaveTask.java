/*
 * Copies the downloaded temp file to a file named after the document title in the app's documents
 * folder. It then posts to the UI thread the dismissal of the loading dialog, followed by either
 * the saved-toast runnable or an error toast.
 */
package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// Saves a downloaded document (worker thread) into the app's Documents folder under its title.
public final class SaveTask implements Runnable {
    public final PdfReaderActivity activity;

    public SaveTask(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean done = false;
        final File target = new File(StorageUtils.getAppDir(activity, StorageConstants.DOCUMENTS_DIR, true), activity.documentTitle());
        try (InputStream in = new FileInputStream(activity.loadListener.getTempPath());
             OutputStream out = new FileOutputStream(target)) {
            // Copies in 8192-byte chunks, and both streams close through try-with-resources before
            // the result is reported.
            FileUtils.copy(in, out, 8192);
            done = true;
        } catch (Throwable ignored) {
            // reported below
        }
        final boolean saved = done;
        // Posted before either toast, and posts run in order, so the loading dialog is gone before
        // the toast appears.
        activity.runOnUiThread(() -> activity.dismissLoadingDialog());
        if (saved) {
            activity.runOnUiThread(new ToastSavedRunnable(activity));
        } else {
            activity.runOnUiThread(() -> MediaSessionCompat.showToast(activity, R.string.toast_error));
        }
    }
}
