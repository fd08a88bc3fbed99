package unnamed;

import android.app.Dialog;
import android.view.View;

/** Dismisses the dialog when its button is clicked. */
public final class DismissOnClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
