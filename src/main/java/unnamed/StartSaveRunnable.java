/*
 * When Checks.isEmpty is false for the load listener's temp path, shows a loading dialog and
 * starts SaveTask on a new thread. Otherwise it does nothing.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

public final class StartSaveRunnable implements Runnable {
    public final PdfReaderActivity activity;

    @Override
    public final void run() {
        if (!Checks.isEmpty(activity.loadListener.getTempPath())) {
            activity.showLoadingDialog(false);
            new Thread(new SaveTask(activity)).start();
        }
    }
    public StartSaveRunnable(PdfReaderActivity activity) {
        this.activity = activity;
    }
}
