// Stand-in for the ad library's "Restart" button of the update-ready dialog: completes the update.
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.InAppUpdateActivity;

public class RestartClickListener implements DialogInterface.OnClickListener {
    private final InAppUpdateActivity activity;

    public RestartClickListener(InAppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.appUpdateManager != null) {
            activity.appUpdateManager.completeUpdate();
        }
    }
}
