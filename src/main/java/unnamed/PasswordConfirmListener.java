package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// OK of the password dialog: keeps the typed password and opens the document again with it; a wrong one brings the dialog back.
public final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    public final PdfReaderActivity activity;
    public final EditText editText;

    public PasswordConfirmListener(PdfReaderActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.password = editText.getText().toString();
        activity.onLoadComplete();
    }
}
