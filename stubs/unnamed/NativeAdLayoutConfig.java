// Stand-in for the ad library's native ad layout options: one layout per network.
package unnamed;

public class NativeAdLayoutConfig extends AdLayoutConfig {
    public int madLayoutId;
    public int layoutId;
    public int pangleLayoutId;
}
