/*
 * Keeps the convert dialog's positive button on the activity once the dialog is shown.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionsActivity;

/** Keeps the convert dialog's OK button so FileNameWatcher can enable it. */
public final class ConvertShowListener implements DialogInterface.OnShowListener {
    public final ExtensionsActivity activity;

    public ConvertShowListener(ExtensionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // AlertDialog.getButton returns the button only after the dialog has been shown, which is
        // why this is done in onShow.
        activity.actionButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
    }
}
