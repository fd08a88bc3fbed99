package unnamed;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The ad library's bottom sheet: Material's BottomSheetDialog.
 */
public class AppBottomSheetDialog extends BottomSheetDialog {
    public AppBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
