package unnamed;

import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Small string and argument checks, and hidden string tables (not decoded: every entry is null).
 */
public final class Checks {
    public static final String[] KEYS = new String[0];
    public static final String[] CHECK_PARTS = new String[0];
    public static final String[] PATTERNS = new String[4];

    private Checks() {
    }

    /**
     * Hidden strings are not decoded: the text is returned as it is.
     */
    public static String decode(String text) {
        return text;
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isSameAs(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean startsWith(String text, String prefix) {
        return text != null && text.startsWith(prefix);
    }

    public static boolean endsWith(String text, String suffix) {
        return text != null && text.endsWith(suffix);
    }

    /**
     * Preference key for a document (its path or URI).
     */
    public static String toKey(String document) {
        return document;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            BaseApplication.instance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
