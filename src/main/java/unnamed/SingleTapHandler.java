/*
 * Handles each single tap by flipping the shared toolbarVisible flag on the activity, passing both
 * bars to animateBars, and then setting the two dividers from the new flag value.
 */
package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFReaderView;

// A single tap on the page shows or hides the top and bottom bars.
public final class SingleTapHandler implements MuPDFReaderView.OnSingleTapListener {
    public final PdfReaderActivity activity;

    public SingleTapHandler(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap() {
        activity.toolbarVisible = !activity.toolbarVisible;
        activity.animateBars(activity.findViewCached(R.id.tool_bar), -1f);
        activity.animateBars(activity.findViewCached(R.id.bottom_navigation), 1f);
        // The dividers are not animated; they switch straight between VISIBLE and GONE, so they
        // take no layout space while the bars are hidden.
        final int visibility = activity.toolbarVisible ? View.VISIBLE : View.GONE;
        activity.setViewVisibility(activity.findViewCached(R.id.divider), visibility);
        activity.setViewVisibility(activity.findViewCached(R.id.divider2), visibility);
    }
}
