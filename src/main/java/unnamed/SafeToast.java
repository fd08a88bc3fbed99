package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Holder of a toast made for Android 7.1, where the caller shows it through {@link #toast}.
 */
public final class SafeToast {
    public final Toast toast;

    private SafeToast(Toast toast) {
        this.toast = toast;
    }

    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        return new SafeToast(Toast.makeText(context, text, duration));
    }
}
