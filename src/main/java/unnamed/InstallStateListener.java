package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;

/** Once the update is downloaded, offers to restart into it. */
public final class InstallStateListener implements UpdateInstallListener {
    /** The install status of a downloaded update (Play in-app updates' InstallStatus.DOWNLOADED). */
    public static final int DOWNLOADED = 11;

    public final MainActivity activity;

    public InstallStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(int installStatus) {
        if (installStatus == DOWNLOADED) {
            activity.showRestartDialog();
        }
    }
}
