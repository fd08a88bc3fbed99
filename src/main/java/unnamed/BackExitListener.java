package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Yes of the back button's "Exit?" while loading or saving: leaves the reader as the back button does.
public final class BackExitListener implements DialogInterface.OnClickListener {
    public final PdfReaderActivity activity;

    public BackExitListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaveDialogNoListener.leave(activity);
    }
}
