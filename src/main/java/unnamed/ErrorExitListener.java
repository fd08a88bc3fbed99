package unnamed;

import android.content.DialogInterface;

// Exit button of the reader's error dialog: closes the dialog, whose dismiss listener ends the screen.
public final class ErrorExitListener implements DialogInterface.OnClickListener {
    public static final ErrorExitListener INSTANCE = new ErrorExitListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
