/*
 * A dialog button listener that ends the permission screen by finishing the PermissionActivity it
 * holds, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PermissionActivity;

/** "Exit" in the all-files access dialog: leaves the screen. */
public final class AllFilesExitListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public AllFilesExitListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
