/*
 * Text watcher for the rename dialog that re-checks the typed name after every edit and switches
 * the fragment's action button on or off.
 */
package unnamed;

import android.text.Editable;
import android.widget.Button;

import com.pellezo.pdfreader.pdfeditor.signpdf.fragment.BaseFragment;

import java.io.File;

/** Enables the rename dialog's OK button only for a valid new name (see RenameConfirmListener.target). */
public final class RenameTextWatcher extends TextWatcherAdapter {
    public final BaseFragment fragment;

    public RenameTextWatcher(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Button button = fragment.actionButton;
        // While the fragment has no action button or no selected item, nothing happens and the
        // button keeps its last state.
        if (button != null && fragment.selectedItem != null) {
            File target = RenameConfirmListener.target(fragment.selectedItem, s.toString());
            // A name is accepted only when target gives a file and nothing exists there yet, so
            // typing the name of an existing sibling file disables the button.
            button.setEnabled(target != null && !target.exists());
        }
    }
}
