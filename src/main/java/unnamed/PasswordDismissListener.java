package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

// Hides the soft keyboard of a dialog's fields (password, page, export range, file name) when the dialog goes away.
public final class PasswordDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;
    public final EditText[] fields;

    public PasswordDismissListener(Activity activity, EditText... fields) {
        this.activity = activity;
        this.fields = fields;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (EditText field : fields) {
            KeyboardUtils.hideKeyboard(activity, field);
        }
    }
}
