/*
 * Finishes the activity on the dialog click, ignoring both the dialog and the button index that
 * arrived.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PermissionActivity;

/** "Exit" in the storage permission dialog: leaves the screen. */
public final class StorageExitListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public StorageExitListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
