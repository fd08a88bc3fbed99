/*
 * Builds the dialog from ChoiceDialogFragment, inflates the annotation layout and hands the clicks
 * of every tool button to this fragment, whose inherited click handling does the rest.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

// Bottom sheet of the reader's annotation tools; a tap goes to the host's onDialogButtonClick.
public class AnnotationSheet extends ChoiceDialogFragment {
    /**
     * Every id must exist in the layout, since onCreateDialog calls setOnClickListener on
     * findViewById's result with no null check.
     */
    public static final int[] BUTTON_IDS = {R.id.annotation_highlight_btn, R.id.annotation_underline_btn, R.id.annotation_strikeout_btn,
            R.id.annotation_draw_btn, R.id.annotation_image_btn, R.id.annotation_copy_text_btn, R.id.annotation_delete_btn};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Inflated with no parent, because setContentView below supplies the container.
        final View view = getLayoutInflater().inflate(R.layout.dialog_annotation_bottom_sheet, null);
        for (int id : BUTTON_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        dialog.setContentView(view);
        return dialog;
    }
}
