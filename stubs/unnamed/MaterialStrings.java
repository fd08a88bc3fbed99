// Stand-in for Material's R.string entries named by the calendar toggle.
package unnamed;

import com.google.android.material.R;

public final class MaterialStrings {
    public static final int mtrl_picker_toggle_to_year_selection = R.string.mtrl_picker_toggle_to_year_selection;
    public static final int mtrl_picker_toggle_to_day_selection = R.string.mtrl_picker_toggle_to_day_selection;
}
