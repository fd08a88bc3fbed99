/*
 * Map-field accessor for MapFieldData values. Every method casts the untyped argument to
 * MapFieldData or MapEntryInfo, so any other type fails with ClassCastException. Mutability is a
 * flag on the map itself: toImmutable clears it in place, and mergeFrom copies a frozen
 * destination before writing into it.
 */
package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.util.Map;

public class MapFieldSchema implements MapFieldAccessor {
  @Override
  public Map<?, ?> forMutableMapData(Object mapData) {
    return (MapFieldData<?, ?>) mapData;
  }
  @Override
  public Map<?, ?> forMapData(Object mapData) {
    return (MapFieldData<?, ?>) mapData;
  }
  @Override
  public boolean isImmutable(Object mapData) {
    return !((MapFieldData<?, ?>) mapData).isMutable;
  }
  @Override
  public Object toImmutable(Object mapData) {
    ((MapFieldData<?, ?>) mapData).isMutable = false;
    return mapData;
  }
  @Override
  public Object newMapField(Object defaultInstance) {
    // The default instance is ignored, and every new field starts as a mutable copy of the shared
    // EMPTY map.
    return MapFieldData.EMPTY.mutableCopy();
  }
  @Override
  public MapEntryInfo.Metadata<?, ?> forMapMetadata(Object mapDefaultEntry) {
    return ((MapEntryInfo<?, ?>) mapDefaultEntry).metadata;
  }
  @Override
  public Object mergeFrom(Object destMap, Object srcMap) {
    @SuppressWarnings("unchecked")
    MapFieldData<Object, Object> mutableDestMap = (MapFieldData<Object, Object>) destMap;
    @SuppressWarnings("unchecked")
    MapFieldData<Object, Object> mutableSrcMap = (MapFieldData<Object, Object>) srcMap;
    // An empty source leaves the destination untouched, even when it is frozen.
    if (!mutableSrcMap.isEmpty()) {
      if (!mutableDestMap.isMutable) {
        // A frozen destination is never written to. A mutable copy is taken instead, so callers
        // must store the returned map rather than rely on destMap having changed.
        mutableDestMap = mutableDestMap.mutableCopy();
      }
      mutableDestMap.ensureMutable();
      if (!mutableSrcMap.isEmpty()) {
        mutableDestMap.putAll(mutableSrcMap);
      }
    }
    return mutableDestMap;
  }
  @Override
  public int getSerializedSize(int number, Object mapField, Object defaultEntry) {
    MapFieldData<?, ?> m = (MapFieldData<?, ?>) mapField;
    MapEntryInfo defaultEntryMetadata = (MapEntryInfo) defaultEntry;
    int size = 0;
    // An empty map adds nothing, so the size is 0. Otherwise each entry adds y(number) plus p
    // applied to that entry's computed size.
    if (!m.isEmpty()) {
      for (Map.Entry<?,?> entry : m.entrySet()) {
        int tagSize = CodedOutputStream.y(number);
        size += CodedOutputStream.p(MapEntryInfo.computeSerializedSize(
            defaultEntryMetadata.metadata, entry.getKey(), entry.getValue())) + tagSize;
      }
    }
    return size;
  }
}
