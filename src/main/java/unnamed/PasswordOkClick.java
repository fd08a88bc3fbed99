package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;

/** Keeps the typed password and runs the load step again, which checks it. */
public final class PasswordOkClick implements DialogInterface.OnClickListener {
    public final ExtensionProcessActivity activity;
    public final EditText editText;

    public PasswordOkClick(ExtensionProcessActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.password = editText.getText().toString();
        activity.onLoadComplete();
    }
}
