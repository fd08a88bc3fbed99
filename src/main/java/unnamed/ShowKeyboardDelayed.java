package unnamed;

import android.app.Activity;
import android.widget.EditText;

/** Focuses a dialog's field and shows the soft keyboard (posted once the dialog is up). */
public final class ShowKeyboardDelayed implements Runnable {
    public final Activity activity;
    public final EditText editText;

    public ShowKeyboardDelayed(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(activity, editText);
    }
}
