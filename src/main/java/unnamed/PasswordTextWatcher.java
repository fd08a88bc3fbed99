/*
 * Enables the screen's actionButton whenever the field holds any text and disables it when empty.
 * Nothing happens before a button has been handed over, e.g. before the dialog is shown.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Button;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;

/** OK of the password dialog needs some text. */
public final class PasswordTextWatcher extends TextWatcherAdapter {
    public final ExtensionProcessActivity activity;

    public PasswordTextWatcher(ExtensionProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Button button = activity.actionButton;
        if (button != null) {
            button.setEnabled(!TextUtils.isEmpty(s));
        }
    }
}
