/*
 * Listener the reader view calls with the tapped annotation, or with null when the tap hit none.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.Annotation;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFReaderView;

// In delete mode, Done is enabled only while a tapped annotation is selected.
public final class HitHandler implements MuPDFReaderView.OnHitListener {
    public final PdfReaderActivity activity;

    public HitHandler(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHit(Annotation annotation) {
        // This runs only while annotationType is 2, and in other modes a hit leaves Done as it is.
        // A null annotation, meaning a miss, disables Done.
        if (activity.annotationType == 2) {
            activity.setButtonEnabled(activity.findViewCached(R.id.annotation_done), annotation != null);
        }
    }
}
