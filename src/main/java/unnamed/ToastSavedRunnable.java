/*
 * When run, shows the saved-to-documents toast string through MediaSessionCompat.showToast, using
 * the held activity as the context.
 */
package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

import java.util.Objects;

public final class ToastSavedRunnable implements Runnable {
    /**
     * Supplies the toast's context. A null value is accepted at construction and rejected only
     * when run() is called.
     */
    public final PdfReaderActivity activity;

    @Override
    public final void run() {
        // A null activity throws NullPointerException before reaching showToast with the
        // saved-to-documents string.
        Objects.requireNonNull(activity);
        MediaSessionCompat.showToast(activity, R.string.toast_saved_to_documents);
    }
    public ToastSavedRunnable(PdfReaderActivity activity) {
        this.activity = activity;
    }

}
