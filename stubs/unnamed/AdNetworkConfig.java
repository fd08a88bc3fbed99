// Stand-in for the ad library's network order: no network is configured.
package unnamed;

import android.content.Context;

public final class AdNetworkConfig {
    private static final AdNetworkConfig INSTANCE = new AdNetworkConfig();

    public static AdNetworkConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public int getMaxRetries(boolean interstitial) {
        return 0;
    }

    public AdNetwork getNetwork(int index, boolean interstitial) {
        return AdNetwork.NONE;
    }
}
