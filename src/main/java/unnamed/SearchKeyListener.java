/*
 * Reacts only to the down event of the Enter key, calling runSearch(1) and consuming it; other
 * keys fall through to the field.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Enter in the reader's search field searches forward.
public final class SearchKeyListener implements View.OnKeyListener {
    public final PdfReaderActivity activity;

    public SearchKeyListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN keeps one Enter press from searching twice, since the key sends
        // both a down and an up event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.runSearch(1);
            return true;
        }
        return false;
    }
}
