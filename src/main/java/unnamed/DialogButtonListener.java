package unnamed;

import android.view.View;

// Receives the button clicks of a ChoiceDialogFragment shown by the host.
public interface DialogButtonListener {
    void onDialogButtonClick(ChoiceDialogFragment dialog, View view);
}
