package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;

/** Check with a manager already running: an update it downloaded is offered for restart, otherwise as the first check. */
public final class UpdateInfoListener extends NewUpdateInfoListener {

    public UpdateInfoListener(MainActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(UpdateInfo info) {
        if (info.isDownloaded()) {
            activity.showRestartDialog();
        } else {
            super.onSuccess(info);
        }
    }
}
