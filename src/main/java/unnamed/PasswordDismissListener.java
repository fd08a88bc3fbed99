package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

// Hides the keyboard of the password field when the password dialog goes away.
public final class PasswordDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;
    public final EditText editText;

    public PasswordDismissListener(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeyboardUtils.hideKeyboard(activity, editText);
    }
}
