package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Hides the keyboard of the page field when the go-to-page dialog goes away.
public final class PageDismissListener implements DialogInterface.OnDismissListener {
    public final PdfReaderActivity activity;
    public final EditText editText;

    public PageDismissListener(PdfReaderActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeyboardUtils.hideKeyboard(activity, editText);
    }
}
