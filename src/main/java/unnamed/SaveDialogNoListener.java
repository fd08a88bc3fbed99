package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// No of the unsaved-changes dialog: drops the changes, then leaves the reader if asked, else shows the document as saved.
public final class SaveDialogNoListener implements DialogInterface.OnClickListener {
    public final PdfReaderActivity activity;
    public final boolean finishAfterSave;

    public SaveDialogNoListener(PdfReaderActivity activity, boolean finishAfterSave) {
        this.activity = activity;
        this.finishAfterSave = finishAfterSave;
    }

    // Same exit as the reader's back button: to the splash for documents opened by URI or from outside.
    public static void leave(PdfReaderActivity activity) {
        if (activity.isLocalUri() || activity.openedExternally) {
            activity.goToSplash();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (finishAfterSave) {
            leave(activity);
        } else {
            activity.closeCore();
            activity.loadPdfDocument(true);
        }
    }
}
