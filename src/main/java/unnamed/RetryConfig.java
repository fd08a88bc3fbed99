/*
 * An immutable pair of interval and timeout, copied from a Builder whose defaults are 60 and
 * RetryDefaults.DEFAULT_INTERVAL.
 */
package unnamed;

public class RetryConfig {
    public final long interval;
    public final long timeout;

    public static class Builder {
        public long timeout = 60;
        public long interval = RetryDefaults.DEFAULT_INTERVAL;
    }

    private RetryConfig(Builder builder) {
        this.timeout = builder.timeout;
        this.interval = builder.interval;
    }
}
