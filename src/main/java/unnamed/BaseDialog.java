/*
 * Subclasses supply a layout and a list of row ids; onCreateView inflates the layout,
 * onViewCreated wires each listed row to this fragment, and onClick forwards the click and then
 * dismisses.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

/** A dialog of clickable rows: each click is reported by onRowClick, then the dialog closes. */
public abstract class BaseDialog extends AppCompatDialogFragment implements View.OnClickListener {

    public abstract int getLayoutId();

    public abstract int[] getClickableIds();

    public abstract void onRowClick(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ids missing from the layout are skipped, so one id list can serve layouts that lack some
        // rows.
        for (int id : getClickableIds()) {
            View row = view.findViewById(id);
            if (row != null) {
                row.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        onRowClick(view);
        // Runs after onRowClick, and dismissAllowingStateLoss closes the dialog even once state is
        // saved, so a late click doesn't throw.
        dismissAllowingStateLoss();
    }
}
