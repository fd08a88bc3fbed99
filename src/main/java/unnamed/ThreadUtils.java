package unnamed;

/**
 * Hidden thread tags (not decoded: every entry is null).
 */
public final class ThreadUtils {
    public static final String[] TAGS = new String[0];

    private ThreadUtils() {
    }
}
