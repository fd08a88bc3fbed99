// Stand-in for the ad library's base ad display: carries its network order.
package unnamed;

public class BaseAdDisplay {
    public AdNetworkConfig networkConfig;
}
