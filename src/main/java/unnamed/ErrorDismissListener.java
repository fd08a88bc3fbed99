package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

// Closes the screen once its dialog (an error, a "saved" notice) goes away.
public final class ErrorDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;

    public ErrorDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
