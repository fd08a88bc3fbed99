package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

public final class ActivityRunnable implements Runnable {
    public final PdfReaderActivity activity;

    @Override
    public final void run() {
        PdfReaderActivity readerActivity=this.activity;
        // Saving starts only when a temp path is set. The loading dialog appears before the
        // SaveTask thread begins.
        if (!Checks.isEmpty(readerActivity.loadListener.getTempPath())) {
            readerActivity.showLoadingDialog(false);
            new Thread(new SaveTask(readerActivity)).start();
        }
    }
    public ActivityRunnable(PdfReaderActivity activity) {
        this.activity = activity;
    }
}
