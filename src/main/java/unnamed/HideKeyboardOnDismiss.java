/*
 * Dialog dismiss listener that hides the soft keyboard for the given EditText. It reads the
 * fragment's activity only when the dialog is dismissed, not when the listener is built.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.fragment.BaseFragment;

public final class HideKeyboardOnDismiss implements DialogInterface.OnDismissListener {
    public final BaseFragment fragment;
    public final EditText editText;

    public HideKeyboardOnDismiss(final BaseFragment fragment, final EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        KeyboardUtils.hideKeyboard(this.fragment.activity, this.editText);
    }
}
