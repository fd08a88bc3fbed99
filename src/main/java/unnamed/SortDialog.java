/*
 * Shows six sort choices with the current code's button checked, and hands each row click to the
 * host activity only when it implements SortOptionListener; otherwise the click is dropped.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

/** The sort choices; argument "sort_type" is the current code (16..21), shown checked. The host activity gets the choice. */
public class SortDialog extends BaseDialog {
    /**
     * The same array serves as the clickable row ids and as the code-to-button table, so its order
     * must match the codes.
     */
    private static final int[] IDS = {R.id.sort_az_asc, R.id.sort_date_asc, R.id.sort_file_size_asc,
            R.id.sort_az_desc, R.id.sort_date_desc, R.id.sort_file_size_desc};

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sort;
    }

    @Override
    public int[] getClickableIds() {
        return IDS;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Codes 16..21 follow the order of IDS.
        int index = (args != null ? args.getInt("sort_type", 20) : 20) - 16;
        // Without arguments the default code 20 gives index 4, sort_date_desc; a code outside
        // 16..21 leaves every button unchecked.
        if (index >= 0 && index < IDS.length) {
            ((RadioButton) view.findViewById(IDS[index])).setChecked(true);
        }
    }

    @Override
    public void onRowClick(View view) {
        if (getActivity() instanceof SortOptionListener) {
            ((SortOptionListener) getActivity()).onSortOptionClick(this, view);
        }
    }
}
