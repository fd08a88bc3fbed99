package unnamed;

/**
 * Hidden system service names (not decoded: every entry is null).
 */
public final class SystemServices {
    public static final String[] NAMES = new String[9];

    private SystemServices() {
    }
}
