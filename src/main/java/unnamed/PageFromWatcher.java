/*
 * On each edit, stores the from-page that MediaSessionCompat.parseInt returns with default
 * argument 1, then re-checks the range against toPage and pageCount to enable or disable OK.
 */
package unnamed;

import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.widget.Button;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;

/** "From page" field of the export dialog; OK only for 1 <= from <= to <= pageCount. */
public final class PageFromWatcher extends TextWatcherAdapter {
    public final ExtensionProcessActivity activity;

    public PageFromWatcher(ExtensionProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.fromPage = MediaSessionCompat.parseInt(s.toString(), 1);
        Button button = activity.actionButton;
        if (button != null) {
            // The empty check is separate because the stored number alone cannot show an empty
            // field; e.g. from 3, to 5 and pageCount 10 enable OK, while from 6 disables it.
            button.setEnabled(!TextUtils.isEmpty(s) && activity.fromPage > 0
                    && activity.fromPage <= activity.toPage && activity.toPage <= activity.pageCount);
        }
    }
}
