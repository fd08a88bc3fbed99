// Stand-in for protobuf-lite's MapFieldSchema interface.
package unnamed;

import java.util.Map;

public interface MapFieldAccessor {
    Map<?, ?> forMutableMapData(Object mapData);

    Map<?, ?> forMapData(Object mapData);

    boolean isImmutable(Object mapData);

    Object toImmutable(Object mapData);

    Object newMapField(Object defaultInstance);

    MapEntryInfo.Metadata<?, ?> forMapMetadata(Object mapDefaultEntry);

    Object mergeFrom(Object destMap, Object srcMap);

    int getSerializedSize(int number, Object mapField, Object defaultEntry);
}
