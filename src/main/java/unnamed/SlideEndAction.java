package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// End of a panel slide: a panel that slid out is removed from the layout.
public final class SlideEndAction implements Runnable {
    public final View panel;
    public final boolean show;

    public SlideEndAction(PdfReaderActivity activity, View panel, boolean show) {
        this.panel = panel;
        this.show = show;
    }

    @Override
    public void run() {
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
