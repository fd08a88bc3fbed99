package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// "Save a copy" of a read-only document (worker thread): copies it to the chosen pendingUri, then the reader
// continues on the copy.
public final class SaveAsTask implements Runnable {
    public final PdfReaderActivity activity;

    public SaveAsTask(PdfReaderActivity activity) {
        this.activity = activity;
    }

    // The document as opened: the core's bytes, the download, the content URI or the stored file.
    public static InputStream openSource(PdfReaderActivity activity) throws IOException {
        if (activity.core != null && activity.core.wasOpenedFromBuffer()) return new ByteArrayInputStream(activity.core.fileBuffer);
        if (activity.isRemoteUri()) return new FileInputStream(activity.loadListener.getTempPath());
        if (activity.isLocalUri()) return ContentStreams.openInputStream(activity, activity.documentUri);
        return new FileInputStream(activity.pdfItem.pathName);
    }

    // Where the document is written back in place.
    public static OutputStream openTarget(PdfReaderActivity activity) throws IOException {
        if (activity.isRemoteUri()) return new FileOutputStream(activity.loadListener.getTempPath());
        if (activity.isLocalUri()) return activity.getContentResolver().openOutputStream(activity.documentUri, "wt");
        return new FileOutputStream(activity.pdfItem.pathName);
    }

    @Override
    public void run() {
        boolean done = false;
        try (InputStream in = openSource(activity);
             OutputStream out = activity.getContentResolver().openOutputStream(activity.pendingUri, "wt")) {
            FileUtils.copy(in, out, 8192);
            done = true;
        } catch (Throwable ignored) {
            // reported below
        }
        final boolean saved = done;
        activity.runOnUiThread(() -> {
            afterSave(activity, saved, () -> {
                activity.documentUri = activity.pendingUri;
                activity.uriScheme = activity.pendingUri.getScheme();
                activity.setTextById(R.id.text_title, activity.documentTitle());
            });
            activity.pendingUri = null;
        });
    }

    // On the UI thread after a rewrite of the document: the toast; once saved, the change, then the document opens again.
    static void afterSave(PdfReaderActivity activity, boolean saved, Runnable change) {
        activity.dismissLoadingDialog();
        MediaSessionCompat.showToast(activity, saved ? R.string.toast_saved : R.string.toast_error);
        if (saved) {
            change.run();
            activity.closeCore();
            activity.loadPdfDocument(true);
        }
    }
}
