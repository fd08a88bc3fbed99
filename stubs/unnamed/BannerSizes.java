// Stand-in for the ad library's layout-option helpers.
package unnamed;

public final class BannerSizes {
    private BannerSizes() {
    }

    public static boolean isUnset(AdLayoutConfig config) {
        return config == null;
    }
}
