// Stand-in for the ad library's ad view request: layout options and the listener to report to.
package unnamed;

public class AdViewConfig {
    public final Builder options;

    public AdViewConfig(Builder builder) {
        options = builder;
    }

    public static class Builder {
        public AdLayoutConfig adSize;
        public AdViewListener listener;
    }
}
