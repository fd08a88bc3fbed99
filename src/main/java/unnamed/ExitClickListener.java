package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Yes of the back key's "Exit?" while loading or saving: closes the reader.
public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final PdfReaderActivity activity;

    public ExitClickListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
