package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PermissionActivity;

/** The positive button of the storage permission dialog: the system prompt, or the app's settings page when the prompt no longer shows. */
public final class StorageGrantListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;
    public final boolean request;

    public StorageGrantListener(PermissionActivity activity, boolean request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestStoragePermission(request);
    }
}
