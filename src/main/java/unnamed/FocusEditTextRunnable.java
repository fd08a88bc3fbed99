package unnamed;

import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.fragment.BaseFragment;

/** Focuses the field and shows the keyboard, if the fragment is still shown. */
public final class FocusEditTextRunnable implements Runnable {
    public final BaseFragment fragment;
    public final EditText editText;

    public FocusEditTextRunnable(BaseFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            KeyboardUtils.showKeyboard(fragment.activity, editText);
        }
    }
}
