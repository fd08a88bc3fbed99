package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

public final class DismissAndRunClickListener implements View.OnClickListener {
    public final PdfReaderActivity activity;
    public final AlertDialog dialog;
    public final String text;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Dismissal failures are swallowed so the pending action still starts.
        try {
            this.dialog.dismiss();
        } catch (Throwable ignored) {
        }
        // The 20 and 3 passed to createTaskOptions are taken as given.
        this.activity.runTask(new PendingActionTask(this.activity, this.text), this.activity.createTaskOptions(20, 3));
    }

    public DismissAndRunClickListener(PdfReaderActivity activity, AlertDialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }
}
