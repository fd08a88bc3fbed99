// Stand-in for Firebase Remote Config's defaults: the documented 12-hour minimum fetch interval, in seconds.
package unnamed;

public final class RetryDefaults {
    public static final long DEFAULT_INTERVAL = 12 * 60 * 60;
}
