package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;

/** "Yes" to leaving while a job runs: the job stops at its next step (processing cleared). */
public final class ExitConfirmClick implements DialogInterface.OnClickListener {
    public final ExtensionProcessActivity activity;

    public ExitConfirmClick(ExtensionProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.processing = false;
        activity.finish();
    }
}
