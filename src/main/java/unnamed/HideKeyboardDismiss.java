package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

/** Hides the soft keyboard of a dialog's fields when the dialog goes away. */
public class HideKeyboardDismiss implements DialogInterface.OnDismissListener {
    public final Activity activity;
    public final EditText[] fields;

    public HideKeyboardDismiss(Activity activity, EditText... fields) {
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
