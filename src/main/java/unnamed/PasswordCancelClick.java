package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;

public final class PasswordCancelClick extends CancelDialogClick {
    public PasswordCancelClick(ExtensionProcessActivity activity) {
        super(activity);
    }
}
