// Stand-in for Gson's LinkedTreeMap: a map that keeps insertion order.
package unnamed;

import java.util.LinkedHashMap;

public final class OrderedMap<K, V> extends LinkedHashMap<K, V> {
}
