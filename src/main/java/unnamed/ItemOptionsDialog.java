/*
 * Gives OptionsDialog the layout and the five clickable row ids. Once the view exists, it fills
 * the title from the "pdf_item" argument and sets the remove-recent row's visibility from a
 * boolean argument.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

/** Options of one document: details, share, remove from recent (if "is_enable_remove_recent"), rename, delete. */
public class ItemOptionsDialog extends OptionsDialog {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_item_options;
    }

    @Override
    public int[] getClickableIds() {
        return new int[]{R.id.annotation_detail, R.id.annotation_share, R.id.annotation_remove_recent,
                R.id.annotation_rename, R.id.annotation_delete};
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if the dialog was created without arguments, so callers must
        // always set them.
        Bundle args = requireArguments();
        PdfItem item = args.getParcelable("pdf_item");
        ((TextView) view.findViewById(R.id.text_title)).setText(item != null ? item.fileName : null);
        // An absent flag reads as false, so the row stays hidden unless a caller asks for it.
        view.findViewById(R.id.annotation_remove_recent)
                .setVisibility(args.getBoolean("is_enable_remove_recent") ? View.VISIBLE : View.GONE);
    }
}
