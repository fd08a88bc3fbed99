/*
 * Text watcher on the convert dialog's name field that enables or disables the OK button the
 * activity keeps.
 */
package unnamed;

import android.widget.Button;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionsActivity;

/** OK of the convert dialog needs a file name. */
public final class FileNameWatcher extends TextWatcherAdapter {
    public final ExtensionsActivity activity;

    public FileNameWatcher(ExtensionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Button button = activity.actionButton;
        // The button stays null until the dialog's show listener stores it. A name of only spaces
        // trims to empty and keeps OK disabled.
        if (button != null) {
            button.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
