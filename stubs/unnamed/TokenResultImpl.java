// Stand-in for Firebase Installations' AutoValue_TokenResult: unset status and token stay null.
package unnamed;

final class TokenResultImpl extends TokenResult {
    private final long tokenExpirationTimestamp;

    private TokenResultImpl(long tokenExpirationTimestamp) {
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
    }

    @Override
    public Status getStatus() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getTokenExpirationTimestamp() {
        return tokenExpirationTimestamp;
    }

    static final class Builder extends TokenResult.Builder {
        private long tokenExpirationTimestamp;

        /**
         * An unset expiration timestamp gives 0 here, while AutoValue's build throws instead.
         */
        @Override
        public TokenResult build() {
            return new TokenResultImpl(tokenExpirationTimestamp);
        }

        @Override
        public Builder setTokenExpirationTimestamp(long timestamp) {
            tokenExpirationTimestamp = timestamp;
            return this;
        }
    }
}
