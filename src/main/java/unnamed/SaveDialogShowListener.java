/*
 * Runs when the dialog appears and passes the activity and its search field to
 * KeyboardUtils.hideKeyboard, keeping no state beyond the activity reference.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Puts the search keyboard away while the unsaved-changes dialog shows.
public final class SaveDialogShowListener implements DialogInterface.OnShowListener {
    public final PdfReaderActivity activity;

    public SaveDialogShowListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        KeyboardUtils.hideKeyboard(activity, activity.searchField);
    }
}
