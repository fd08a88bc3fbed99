// Stand-in for protobuf-lite's MapFieldLite: an insertion-ordered map that can be frozen.
package unnamed;

import java.util.LinkedHashMap;

public class MapFieldData<K, V> extends LinkedHashMap<K, V> {
    public static final MapFieldData<?, ?> EMPTY = new MapFieldData<>();

    static {
        EMPTY.isMutable = false;
    }

    public boolean isMutable = true;

    public MapFieldData<K, V> mutableCopy() {
        MapFieldData<K, V> copy = new MapFieldData<>();
        copy.putAll(this);
        return copy;
    }

    /**
     * The inherited put, putAll, remove and clear never call this here, so EMPTY can still be
     * changed, unlike MapFieldLite, which checks on each of them.
     */
    public void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
