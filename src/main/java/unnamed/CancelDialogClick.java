package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** A dialog button (Exit, Cancel, Yes to leaving) that leaves the screen. */
public final class CancelDialogClick implements DialogInterface.OnClickListener {
    public final Activity activity;

    public CancelDialogClick(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
