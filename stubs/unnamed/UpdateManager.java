// Stand-in for Play in-app updates: no update service, so the update check never succeeds.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class UpdateManager {
    public Task<UpdateInfo> getUpdateInfo() {
        return Tasks.forException(new IllegalStateException("In-app updates are not available"));
    }

    public void registerListener(UpdateInstallListener listener) {
    }

    public void unregisterListener(UpdateInstallListener listener) {
    }

    public void completeUpdate() {
    }

    /** Starts a flexible update; with no update service there is nothing to start. */
    public void startUpdate(android.app.Activity activity, UpdateInfo info) {
    }
}
