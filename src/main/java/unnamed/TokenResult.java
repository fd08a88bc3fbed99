/*
 * Abstract result with a status, a token and an expiration timestamp. builder() returns
 * TokenResultImpl's builder with the timestamp already set to 0L, so callers may leave it unset.
 */
package unnamed;

public abstract class TokenResult {

    public enum Status {
        OK,
        BAD_CONFIG,
        AUTH_ERROR
    }

    public static Builder builder() {
        TokenResultImpl.Builder builder = new TokenResultImpl.Builder();
        builder.setTokenExpirationTimestamp(0L);
        return builder;
    }

    public abstract Status getStatus();

    public abstract String getToken();

    public abstract long getTokenExpirationTimestamp();

    public static abstract class Builder {
        public abstract TokenResult build();

        public abstract Builder setTokenExpirationTimestamp(long timestamp);
    }
}
