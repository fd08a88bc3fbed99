package unnamed;

/**
 * Hidden toast tags (not decoded: every entry is null).
 */
public final class ToastUtils {
    public static final String[] TAGS = new String[0];

    private ToastUtils() {
    }
}
