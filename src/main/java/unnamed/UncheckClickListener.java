package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ScreenshotActivity;

/** "Uncheck" in the Screenshots screen: drops the selection and leaves select mode. */
public final class UncheckClickListener implements DialogInterface.OnClickListener {
    public final ScreenshotActivity activity;

    public UncheckClickListener(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.gridAdapter != null) {
            activity.gridAdapter.selectedItems.clear();
        }
        // With nothing checked, this ends select mode at once.
        activity.confirmClearSelection();
    }
}
