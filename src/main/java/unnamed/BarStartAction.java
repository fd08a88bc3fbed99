package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Start of a bar's show/hide animation: a bar being shown becomes visible first.
public final class BarStartAction implements Runnable {
    public final PdfReaderActivity activity;
    public final View bar;

    public BarStartAction(PdfReaderActivity activity, View bar) {
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public void run() {
        if (activity.toolbarVisible) bar.setVisibility(View.VISIBLE);
    }
}
