/*
 * Defers a keyboard request: when run, it calls KeyboardUtils.showKeyboard with the stored
 * activity and edit text.
 */
package unnamed;

import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

public final class ApplyPasswordTask implements Runnable {
    public final PdfReaderActivity activity;
    public final EditText editText;

    @Override // java.lang.Runnable
    public final void run() {
        KeyboardUtils.showKeyboard(this.activity, this.editText);
    }

    public ApplyPasswordTask(PdfReaderActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }
}
