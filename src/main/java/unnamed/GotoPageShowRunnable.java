package unnamed;

import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Focuses the page field of the go-to-page dialog and shows the keyboard (posted once the dialog is up).
public final class GotoPageShowRunnable implements Runnable {
    public final PdfReaderActivity activity;
    public final EditText editText;

    public GotoPageShowRunnable(PdfReaderActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(activity, editText);
    }
}
