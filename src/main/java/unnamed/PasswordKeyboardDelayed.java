package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;

import android.widget.EditText;

public final class PasswordKeyboardDelayed extends ShowKeyboardDelayed {
    public PasswordKeyboardDelayed(ExtensionProcessActivity activity, EditText editText) {
        super(activity, editText);
    }
}
