// Stand-in for protobuf-lite's MapEntryLite: the entry size comes from its metadata's field types.
package unnamed;

public abstract class MapEntryInfo<K, V> {
    public Metadata<K, V> metadata;

    public static int computeSerializedSize(Metadata<?, ?> metadata, Object key, Object value) {
        return metadata.computeSerializedSize(key, value);
    }

    public interface Metadata<K, V> {
        int computeSerializedSize(Object key, Object value);
    }
}
