/*
 * Listener the reader view calls whenever its ink stroke stacks change; it takes the two sizes the
 * view reports and passes a yes/no for each to the activity's button enabling for the drawing
 * toolbar.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFReaderView;

// After each ink stroke, undo and redo are enabled by what their stacks hold.
public final class DrawingHandler implements MuPDFReaderView.OnDrawingListener {
    public final PdfReaderActivity activity;

    public DrawingHandler(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawingChanged(int drawSize, int redoSize) {
        // Zero disables a button and any positive count enables it, so a value of 3 strokes turns
        // undo on. Both views come through the activity's cached lookup.
        activity.setButtonEnabled(activity.findViewCached(R.id.drawing_undo), drawSize > 0);
        activity.setButtonEnabled(activity.findViewCached(R.id.drawing_redo), redoSize > 0);
    }
}
