package unnamed;

import android.view.View;

/** Receives the clicks of an OptionsDialog. */
public interface FragmentActions {
    void onDialogItemClick(OptionsDialog dialog, View view);
}
