package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the screen when its dialog goes away. */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;

    public ActivityDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
