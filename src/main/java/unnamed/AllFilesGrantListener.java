package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PermissionActivity;

/** "OK" in the all-files access dialog: opens the settings screen that grants it. */
public final class AllFilesGrantListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public AllFilesGrantListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openAllFilesAccessSettings();
    }
}
