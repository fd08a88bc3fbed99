/*
 * Inflates the saved layout, writes the saved text with the path into text2, and shows a dialog
 * that cannot be cancelled, whose OK button dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

/** The "saved" notice of the tools (layout dialog_layout_saved), naming where the result went. */
public final class SavedDialog {
    public static void show(Activity activity, String path, boolean finishOnDismiss) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_layout_saved, null);
        TextView desc = view.findViewById(R.id.text2);
        // For a path /x/a.pdf the text reads: saved string, then " (", the path label, "
        // /x/a.pdf)".
        desc.setText(activity.getString(R.string.toast_saved) + " (" + activity.getString(R.string.properties_path) + " " + path + ")");
        // Not cancelable, so back presses and outside taps do not close it; the OK button does.
        AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false).setView(view).create();
        view.findViewById(R.id.ok_btn).setOnClickListener(new DismissOnClickListener(dialog));
        if (finishOnDismiss) {
            // With finishOnDismiss set, ErrorDismissListener receives the activity and runs
            // whenever the dialog is dismissed.
            dialog.setOnDismissListener(new ErrorDismissListener(activity));
        }
        dialog.show();
    }
}
