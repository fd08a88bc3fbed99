package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Hands the go-to-page dialog's OK button, disabled until a valid page is typed, to the page watcher.
public final class GotoShowListener implements DialogInterface.OnShowListener {
    public final PdfReaderActivity activity;

    public GotoShowListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        activity.gotoButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        activity.gotoButton.setEnabled(false);
    }
}
