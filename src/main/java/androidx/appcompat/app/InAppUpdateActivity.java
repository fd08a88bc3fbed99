/*
 * Adds an update-ready prompt and listener cleanup to the activity. showRestartDialog shows a
 * non-cancelable restart dialog at most once per activity instance. onDestroy unregisters
 * installListener from appUpdateManager when both are set, then drops both references.
 */
package androidx.appcompat.app;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.RestartClickListener;
import unnamed.RestartDismissListener;
import unnamed.UpdateInstallListener;
import unnamed.UpdateManager;

/**
 * Shows a restart dialog once an app update has been downloaded
 *
 */
public class InAppUpdateActivity extends AppCompatActivity {

    /**
     * Neither field is assigned in this class except when onDestroy clears it; unregistering
     * happens only when both are non-null.
     */
    public UpdateManager appUpdateManager;
    public UpdateInstallListener installListener;

    /**
     * An atomic so that lifecycle events doesn't re-cause the dialog to show twice.
     */
    public final AtomicBoolean updateReadyShown = new AtomicBoolean();

    public synchronized void showRestartDialog() {
        // getAndSet flips the flag and returns the old value in one step, so only the first caller
        // sees false. The flag is never reset, so the same activity never shows the dialog a
        // second time.
        if (!updateReadyShown.getAndSet(true)) {
            new WeakAlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("New app is ready")
                    .setMessage("An update has just been downloaded.")
                    .setNegativeButton("Later", null)
                    .setPositiveButton("Restart", new RestartClickListener(this))
                    .setOnDismissListener(new RestartDismissListener(this))
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Make sure to unregister the install listener
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so that a failure there still lets both fields be cleared
        // below.
        try {
            UpdateManager appUpdateManager = this.appUpdateManager;
            UpdateInstallListener installListener = this.installListener;
            if (appUpdateManager != null && installListener != null) {
                appUpdateManager.unregisterListener(installListener);
            }
        } catch (Throwable e) {
            // ignored
        }
        appUpdateManager = null;
        installListener = null;
    }
}
