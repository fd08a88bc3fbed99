package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionsActivity;

import android.widget.EditText;

public final class ConvertKeyboardDelayed extends ShowKeyboardDelayed {
    public ConvertKeyboardDelayed(ExtensionsActivity activity, EditText editText) {
        super(activity, editText);
    }
}
