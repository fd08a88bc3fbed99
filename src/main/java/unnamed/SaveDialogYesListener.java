/*
 * Starts the core's save with itself as the callback and shows a loading dialog meanwhile.
 * onFinished dismisses that dialog and shows a saved or error toast. Only a successful save with
 * finishAfterSave set exits the reader through SaveDialogNoListener.leave.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v4.media.session.MediaSessionCompat;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.listener.SaveCallback;

// Yes of the unsaved-changes dialog: writes the annotations back into the document, then leaves the reader if asked.
public final class SaveDialogYesListener implements DialogInterface.OnClickListener, SaveCallback {
    public final PdfReaderActivity activity;
    public final boolean finishAfterSave;

    public SaveDialogYesListener(PdfReaderActivity activity, boolean finishAfterSave) {
        this.activity = activity;
        this.finishAfterSave = finishAfterSave;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no open core there is nothing to save, so the click does nothing and no loading
        // dialog appears.
        if (activity.core == null) return;
        activity.showLoadingDialog(false);
        activity.core.save(activity, this);
    }

    @Override
    public void onFinished(boolean success) {
        activity.dismissLoadingDialog();
        MediaSessionCompat.showToast(activity, success ? R.string.toast_saved : R.string.toast_error);
        // A failed save keeps the reader open even when finishAfterSave is set.
        if (success && finishAfterSave) {
            SaveDialogNoListener.leave(activity);
        }
    }
}
