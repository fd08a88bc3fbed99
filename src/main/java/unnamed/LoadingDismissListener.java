package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.SuperActivity;

/**
 * Forgets the loading dialog once it is gone, whether the work ended or the user sent it to the
 * background.
 */
public class LoadingDismissListener implements DialogInterface.OnDismissListener {
    private final SuperActivity activity;

    public LoadingDismissListener(SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        synchronized (activity) {
            if (activity.loadingDialog == dialog) {
                activity.loadingDialog = null;
            }
        }
    }
}
