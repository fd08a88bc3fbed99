package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.fragment.BaseFragment;

/** Keeps a dialog's OK button once it is shown, so the field watchers can enable it. */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    /** For the app's bottom sheets (ChoiceDialogFragment): opens them fully expanded. */
    public static final DialogShowListener INSTANCE = new DialogShowListener((ExtensionProcessActivity) null);

    public ExtensionProcessActivity processActivity;

    public DialogShowListener(ExtensionProcessActivity activity) {
        this.processActivity = activity;
    }

    /** For the rename dialog: OK starts disabled, as the field holds the current name. */
    public BaseFragment fragment;

    public DialogShowListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (processActivity != null) {
            processActivity.actionButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        } else if (fragment != null) {
            fragment.actionButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            fragment.actionButton.setEnabled(false);
        } else if (dialog instanceof BottomSheetDialog) {
            ((BottomSheetDialog) dialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
