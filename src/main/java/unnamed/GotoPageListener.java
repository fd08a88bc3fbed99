package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// OK of the go-to-page dialog: jumps to the typed 1-based page, like releasing the page slider there.
public final class GotoPageListener implements DialogInterface.OnClickListener {
    public final PdfReaderActivity activity;

    public GotoPageListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final int index = activity.gotoPageNumber - 1;
        if (index < 0 || index >= activity.pageCount) return;
        activity.updateAdLayout(index);
        activity.readerView.setDisplayedViewIndex(index);
    }
}
