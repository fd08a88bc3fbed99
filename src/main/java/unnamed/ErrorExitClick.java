package unnamed;

import android.content.DialogInterface;

/** Exit on the error dialog: dismissing it lets its dismiss listener close the screen. */
public final class ErrorExitClick implements DialogInterface.OnClickListener {
    public static final ErrorExitClick INSTANCE = new ErrorExitClick();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
