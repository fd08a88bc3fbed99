/*
 * Handles a dialog button click by asking the reader activity to launch document creation with
 * request code 6010. The same code is used whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

public final class SaveCopyClickListener implements DialogInterface.OnClickListener {
    public final PdfReaderActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.launchCreateDocument(6010);
    }

    public SaveCopyClickListener(PdfReaderActivity activity) {
        this.activity = activity;
    }
}
