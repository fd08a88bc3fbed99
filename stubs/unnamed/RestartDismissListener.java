// Stand-in for the ad library's update-ready dialog dismissal: nothing to undo.
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.InAppUpdateActivity;

public class RestartDismissListener implements DialogInterface.OnDismissListener {
    public RestartDismissListener(InAppUpdateActivity activity) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
