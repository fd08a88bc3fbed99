/*
 * Receives the result of an update-info request and starts the update flow only when an update is
 * available and the activity's update manager is still set.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;

/** First update check: starts the update when one is available. */
public class NewUpdateInfoListener implements OnSuccessListener<UpdateInfo> {
    public final MainActivity activity;

    public NewUpdateInfoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UpdateInfo info) {
        if (info.isUpdateAvailable() && activity.appUpdateManager != null) {
            activity.appUpdateManager.startUpdate(activity, info);
        }
    }
}
