package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.ExitAdActivity;

/**
 * Buttons of the exit dialog: Exit closes the dialog and the screen, Dismiss only the dialog.
 */
public class DialogExitClickListener implements View.OnClickListener {
    private final ExitAdActivity activity;
    private final Dialog dialog;

    public DialogExitClickListener(ExitAdActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (view.getId() == AdIds.ap_ad_exit) {
            activity.finish();
        }
    }
}
