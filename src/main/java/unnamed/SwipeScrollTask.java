package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Shows the reader again once its scroll direction has changed.
public final class SwipeScrollTask implements Runnable {
    public final PdfReaderActivity activity;

    public SwipeScrollTask(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.readerView.setVisibility(View.VISIBLE);
    }
}
