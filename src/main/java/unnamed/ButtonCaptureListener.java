/*
 * When the dialog is shown, stores its positive button (getButton(-1),
 * DialogInterface.BUTTON_POSITIVE) in the activity's gotoButton field, because an AlertDialog has
 * no buttons to return before it is shown.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

public final class ButtonCaptureListener implements DialogInterface.OnShowListener {
    public final PdfReaderActivity activity;

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        this.activity.gotoButton = ((AlertDialog) dialogInterface).getButton(-1);
    }

    public ButtonCaptureListener(PdfReaderActivity activity) {
        this.activity = activity;
    }
}
