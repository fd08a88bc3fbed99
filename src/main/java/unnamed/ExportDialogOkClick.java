/*
 * OK handler of the page-export dialog that turns the chosen page range into image files off the
 * main thread. The click sets the activity's processing flag, shows its loading view and starts a
 * worker thread running run(). The activity clearing that flag stops the page loop early, and
 * CompressWorker.finish reports the outcome with the output folder path.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * PDF to images: renders pages fromPage..toPage at 144 dpi to JPEGs in a folder named after the
 * document under the screenshot directory, so the Screenshots screen lists them.
 */
public final class ExportDialogOkClick implements DialogInterface.OnClickListener, Runnable {
    public final ExtensionProcessActivity activity;

    /** The range comes from the activity (fromPage/toPage, kept by the fields' watchers). */
    public ExportDialogOkClick(ExtensionProcessActivity activity, EditText fromText, EditText toText) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.processing = true;
        activity.showLoading();
        new Thread(this, "pdf-to-images").start();
    }

    @Override
    public void run() {
        // The range is read once at the start, so later edits of the dialog fields do not change a
        // running export.
        final int from = activity.fromPage, to = activity.toPage;
        String name = CompressWorker.baseName(activity, activity.fileUri);
        final File dir = new File(StorageUtils.getAppDir(activity, StorageConstants.SCREENSHOT_DIR, true), name);
        boolean saved = false;
        try (PDDocument document = CompressWorker.open(activity)) {
            dir.mkdirs();
            PDFRenderer renderer = new PDFRenderer(document);
            // Pages are 1-based in the range but the renderer takes 0-based indexes, hence page -
            // 1. The loop also stops as soon as processing is cleared.
            for (int page = from; page <= to && activity.processing; page++) {
                Bitmap bitmap = renderer.renderImage(page - 1, 2f);
                OutputStream os = new FileOutputStream(new File(dir, name + "_" + page + ".jpg"));
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                } finally {
                    MediaSessionCompat.closeQuietly(os);
                }
                bitmap.recycle();
                // The progress is a whole percent of the range. For pages 3 to 6, the second page
                // done gives (4-3+1)*100/4 = 50.
                activity.updateProgress((page - from + 1) * 100 / (to - from + 1));
            }
            // Counts as saved only if the loop was not stopped by the flag. Any exception skips
            // this line and leaves saved false.
            saved = activity.processing;
        } catch (Throwable ignored) {
        }
        CompressWorker.finish(activity, saved, dir.getPath());
    }
}
