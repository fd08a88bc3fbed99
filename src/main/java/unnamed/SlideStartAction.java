package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Start of a panel slide: the panel is made visible so it can slide in (or out).
public final class SlideStartAction implements Runnable {
    public final View panel;

    public SlideStartAction(PdfReaderActivity activity, View panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.setVisibility(View.VISIBLE);
    }
}
