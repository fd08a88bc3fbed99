/*
 * Holds the screen as an OnLoadCallback plus a setter for its password field. The two public
 * constructors build that setter for PdfReaderActivity or ExtensionProcessActivity, so one click
 * path serves both. On OK the text goes through the setter before onLoadComplete is called, and
 * that order matters because the load step reads the password.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.listener.OnLoadCallback;

import java.util.function.Consumer;

// OK of a password dialog: keeps the typed password and runs the load step again, which checks it (a wrong one brings the dialog back).
public final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    public final OnLoadCallback activity;
    public final EditText editText;
    private final Consumer<String> password;

    public PasswordConfirmListener(PdfReaderActivity activity, EditText editText) {
        this(activity, editText, text -> activity.password = text);
    }

    public PasswordConfirmListener(ExtensionProcessActivity activity, EditText editText) {
        this(activity, editText, text -> activity.password = text);
    }

    private PasswordConfirmListener(OnLoadCallback activity, EditText editText, Consumer<String> password) {
        this.activity = activity;
        this.editText = editText;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty text is stored as an empty string, not as null.
        password.accept(editText.getText().toString());
        activity.onLoadComplete();
    }
}
