/*
 * Both methods return at once on a null context or view, and they skip the call when the input
 * method service is unavailable.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// Shows and hides the soft keyboard for a field.
public final class KeyboardUtils {
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        // The view gets focus first, because the input method shows the keyboard for the focused
        // view.
        view.requestFocus();
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
