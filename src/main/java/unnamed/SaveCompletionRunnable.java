package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// After a sticker save, on the UI thread: the sticker goes; a saved document counts against the save quota and is shown again with the stamp.
public final class SaveCompletionRunnable implements Runnable {
    public final PdfSaveTask task;
    public final boolean success;

    public SaveCompletionRunnable(PdfSaveTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        final PdfReaderActivity activity = task.activity;
        activity.dismissLoadingDialog();
        if (!MediaSessionCompat.isAlive(activity)) return;
        activity.readerView.hideSignView();
        MediaSessionCompat.showToast(activity, success ? R.string.toast_saved : R.string.toast_error);
        if (success) {
            activity.incrementSaveCount();
            activity.closeCore();
            activity.loadPdfDocument(true);
        }
    }
}
