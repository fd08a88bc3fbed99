package unnamed;

import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionsActivity;

public final class ConvertDismissListener extends HideKeyboardDismiss {
    public ConvertDismissListener(ExtensionsActivity activity, EditText editText) {
        super(activity, editText);
    }
}
