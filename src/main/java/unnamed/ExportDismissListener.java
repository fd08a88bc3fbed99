package unnamed;

import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;

public final class ExportDismissListener extends HideKeyboardDismiss {
    public ExportDismissListener(ExtensionProcessActivity activity, EditText from, EditText to) {
        super(activity, from, to);
    }
}
