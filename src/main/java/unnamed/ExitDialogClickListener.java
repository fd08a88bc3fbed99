package unnamed;

import android.view.View;

import androidx.appcompat.app.WeakAlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final PdfReaderActivity activity;
    public final WeakAlertDialog dialog;
    public final boolean returnToSplash;

    public ExitDialogClickListener(PdfReaderActivity activity, WeakAlertDialog weakAlertDialog, boolean returnToSplash) {
        this.activity = activity;
        this.dialog = weakAlertDialog;
        this.returnToSplash = returnToSplash;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WeakAlertDialog.dismiss(this.dialog);
        // Unsaved changes matter only when returning to splash: then confirmExit replaces the exit
        // action. Without returnToSplash the activity finishes whether or not anything was
        // modified.
        if (!this.activity.isModified() && !this.activity.modified) {
            if (this.returnToSplash) {
                this.activity.requestAction(new ExitAction(this.activity));
            } else {
                this.activity.finish();
            }
        } else if (this.returnToSplash) {
            this.activity.confirmExit();
        } else {
            this.activity.finish();
        }
    }
}
