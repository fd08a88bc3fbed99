/*
 * Enables the activity's go-to button only while the watched text is non-empty, and rechecks this
 * on every text change.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Button;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

public class ButtonEnablingWatcher extends TextWatcherAdapter {
    public final PdfReaderActivity activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final Button gotoButton = activity.gotoButton;
        // A null button is skipped, so text changes before the field is assigned do nothing.
        if (gotoButton != null) {
            gotoButton.setEnabled(!TextUtils.isEmpty(s));
        }
    }

    public ButtonEnablingWatcher(PdfReaderActivity activity) {
        this.activity = activity;
    }


}
