// Stand-in for the ad library's network enum: no network SDK is present in this build.
package unnamed;

import java.util.Collections;
import java.util.List;

public enum AdNetwork {
    NONE, FAN, MAD, ADM, PANGLE;

    public final String adName = name();

    public static boolean isAvailable(AdNetwork network) {
        return false;
    }

    public static List<AdNetwork> defaultNetworks() {
        return Collections.emptyList();
    }
}
