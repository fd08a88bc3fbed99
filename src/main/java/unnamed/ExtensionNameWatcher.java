/*
 * Watches the end-page field of ExtensionProcessActivity. On each change it stores the parsed
 * number as toPage, then enables the action button only for a valid page range.
 */
package unnamed;

import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.widget.Button;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;

public class ExtensionNameWatcher extends TextWatcherAdapter {
    public final ExtensionProcessActivity activity;

    public ExtensionNameWatcher(ExtensionProcessActivity extensionProcessActivity) {
        this.activity = extensionProcessActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // toPage is updated even when the button is null.
        this.activity.toPage = MediaSessionCompat.parseInt(charSequence.toString(), 1);
        Button button = this.activity.actionButton;
        if (button == null) {
            return;
        }
        boolean enabled = false;
        if (!TextUtils.isEmpty(charSequence)) {
            ExtensionProcessActivity extensionProcessActivity = this.activity;
            int minLength = extensionProcessActivity.fromPage;
            // Example: with fromPage 2 and pageCount 10, typing "5" enables the button, while "12"
            // or "1" disables it.
            if (minLength > 0 && minLength <= extensionProcessActivity.toPage && extensionProcessActivity.toPage <= extensionProcessActivity.pageCount) {
                enabled = true;
            }
        }
        button.setEnabled(enabled);
    }
}
