// Stand-in for Play in-app updates: no update service, so the update check never succeeds, unless a
// test's own setUpdateDownloaded(true) call makes it offer an update that then downloads at once.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class UpdateManager {
    /** Play in-app updates' InstallStatus.DOWNLOADED. */
    private static final int DOWNLOADED = 11;
    private static volatile boolean updateDownloaded;

    private final List<UpdateInstallListener> listeners = new ArrayList<>();
    /** Set once the app asked to install the downloaded update. */
    public boolean completeRequested;

    /** For tests only. */
    public static void setUpdateDownloaded(boolean value) {
        updateDownloaded = value;
    }

    public Task<UpdateInfo> getUpdateInfo() {
        if (updateDownloaded) {
            return Tasks.forResult(new UpdateInfo() {
                @Override
                public boolean isUpdateAvailable() {
                    return true;
                }

                @Override
                public boolean isDownloaded() {
                    return false;
                }
            });
        }
        return Tasks.forException(new IllegalStateException("In-app updates are not available"));
    }

    public void registerListener(UpdateInstallListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(UpdateInstallListener listener) {
        listeners.remove(listener);
    }

    public void completeUpdate() {
        completeRequested = true;
    }

    /** Starts a flexible update: the offered update downloads at once. */
    public void startUpdate(android.app.Activity activity, UpdateInfo info) {
        if (updateDownloaded) {
            for (UpdateInstallListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(DOWNLOADED);
            }
        }
    }
}
