/*
 * Only the field set by the constructor that ran is non-null. onShow disables OK and stores it as
 * gotoButton on the reader or as actionButton on the export screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Hands the password dialog's OK button, disabled until a password is typed, to the screen's field watcher.
public final class PasswordShowListener implements DialogInterface.OnShowListener {
    public PdfReaderActivity reader;
    public ExtensionProcessActivity processActivity;

    public PasswordShowListener(PdfReaderActivity activity) {
        reader = activity;
    }

    public PasswordShowListener(ExtensionProcessActivity activity) {
        processActivity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The button exists only once the dialog is shown, which is why this runs in onShow.
        final Button ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setEnabled(false);
        if (reader != null) {
            reader.gotoButton = ok;
        } else {
            processActivity.actionButton = ok;
        }
    }
}
