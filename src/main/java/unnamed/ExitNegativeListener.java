package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Exit button of the password dialog: leaves the reader.
public final class ExitNegativeListener implements DialogInterface.OnClickListener {
    public final PdfReaderActivity activity;

    public ExitNegativeListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
