/*
 * Answers whether storage access is granted. From API 30 it checks all-files access, and below
 * that it checks the storagePermissions set of PermissionActivity.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.media.session.MediaSessionCompat;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PermissionActivity;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Storage access as PermissionActivity asks for it: all-files access on API 30+, else read/write. */
    public static boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Checks the all-files access state for the primary external storage root.
            return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        }
        return MediaSessionCompat.hasPermissions(context, PermissionActivity.storagePermissions);
    }
}
