package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFReaderView;

// A new page in view: the label, the slider and the ad-page layout follow it.
public final class PageChangedHandler implements MuPDFReaderView.OnPageChangedListener {
    public final PdfReaderActivity activity;

    public PageChangedHandler(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int position) {
        activity.updatePageText(position, activity.pageCount);
        if (activity.pageSlider != null) activity.pageSlider.setProgress(position);
        activity.updateAdLayout(position);
    }
}
