package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// On the UI thread: shows the reader's progress bar when a download starts, unless it was cancelled already.
public final class UiRunnable implements Runnable {
    public final PdfReaderActivity activity;
    public final StartedCallback callback;

    public UiRunnable(PdfReaderActivity activity, StartedCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.listener.isCancelled()) activity.showProgressBar();
    }
}
