/*
 * Ticking makes the view visible; unticking uses GONE, so the hidden field also gives up its
 * layout space.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/** Shows the password field while its check box is ticked. */
public final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final View passwordView;

    public PasswordToggleListener(View passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        passwordView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
