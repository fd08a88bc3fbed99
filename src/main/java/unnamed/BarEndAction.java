package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// End of a bar's show/hide animation: a hidden bar stops taking touches.
public final class BarEndAction implements Runnable {
    public final PdfReaderActivity activity;
    public final View bar;

    public BarEndAction(PdfReaderActivity activity, View bar) {
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public void run() {
        if (!activity.toolbarVisible) bar.setVisibility(View.INVISIBLE);
    }
}
