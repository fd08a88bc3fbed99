/*
 * Carries a percentage and one of two target screens. When run, it pushes the value to that
 * screen's progress view: the reader's horizontal bar, which it also makes visible and
 * determinate, or the process screen's progressView when one exists. The constructor used decides
 * which target is set.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Shows a percentage on the screen's progress view (the reader's download bar or the tools' donut); run on the UI thread.
public final class ProgressRunnable implements Runnable {
    public PdfReaderActivity reader;
    public ExtensionProcessActivity processActivity;
    public final int progress;

    public ProgressRunnable(PdfReaderActivity activity, int progress) {
        reader = activity;
        this.progress = progress;
    }

    public ProgressRunnable(ExtensionProcessActivity activity, int progress) {
        processActivity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The reader constructor is the only one that sets reader, so this branch is taken for the
        // reader screen.
        if (reader != null) {
            final ProgressBar bar = reader.findViewCached(R.id.progress_horizontal);
            if (bar != null) {
                // Indeterminate mode is turned off first, because an indeterminate bar does not
                // show the progress value.
                bar.setIndeterminate(false);
                bar.setProgress(progress);
                bar.setVisibility(View.VISIBLE);
            }
        } else if (processActivity.progressView != null) {
            // Reached when reader is null, so processActivity has to have been set by the other
            // constructor.
            processActivity.progressView.setProgress(progress);
        }
    }
}
