/*
 * Returns the immutable empty map from Collections for any header source and ignores its argument.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyMaps {

    public static Map empty(HeaderSource source) {
        return Collections.emptyMap();
    }
}
