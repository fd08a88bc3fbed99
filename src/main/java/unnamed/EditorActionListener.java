/*
 * Set on the reader's search field, it turns the keyboard's search key into a search run by the
 * activity.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// The keyboard's search action in the reader's search field searches forward.
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final PdfReaderActivity activity;

    public EditorActionListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Returning true marks the action as consumed. Every other action returns false, so
            // the default handling still applies.
            activity.runSearch(1);
            return true;
        }
        return false;
    }
}
