package unnamed;

import android.view.View;

/** A BaseDialog whose clicks go to a FragmentActions listener (by default the parent fragment). */
public abstract class OptionsDialog extends BaseDialog {
    public FragmentActions listener;

    @Override
    public void onRowClick(View view) {
        FragmentActions target = listener;
        if (target == null && getParentFragment() instanceof FragmentActions) {
            target = (FragmentActions) getParentFragment();
        }
        if (target != null) {
            target.onDialogItemClick(this, view);
        }
    }
}
