/*
 * Dialog fragment that reports each button click to a listener. The listener is found when the
 * fragment attaches: the host context is tried first, then the parent fragment. onClick closes the
 * dialog and then passes the fragment and the clicked view to that listener. onCreateView also
 * installs a shared show listener on the dialog when one exists.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ChoiceDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final int NONE = 0;
    @Nullable
    public DialogButtonListener listener;

    // Uses the host context or, failing that, the parent fragment as the listener.
    public void attachListener(@NonNull Context context) {
        if (context instanceof DialogButtonListener) {
            listener =  (DialogButtonListener) context;
        } else {
            // Reached only when the host context does not implement the interface. If the parent
            // fragment does not implement it either, listener keeps its earlier value, which is
            // null unless it was set elsewhere.
            Fragment fragment = this.getParentFragment();
            if (fragment instanceof DialogButtonListener) {
                listener = (DialogButtonListener) fragment;
            }
        }
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Looking up the listener here means it is in place before any view exists, so clicks are
        // never handled before the lookup.
        attachListener(context);
    }

    public void onClick(View v) {
        // The dialog is dismissed before the callback runs. The listener therefore sees a dialog
        // that is already closing. A null listener only dismisses the dialog.
        dismiss();
        if (listener != null) {
            listener.onDialogButtonClick(this, v);
        }

    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, for example when it
        // is embedded in a layout. In that case no show listener is set.
        if (dialog != null) {
            dialog.setOnShowListener(DialogShowListener.INSTANCE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
