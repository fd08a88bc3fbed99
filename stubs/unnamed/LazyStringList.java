// Stand-in for protobuf's LazyStringList.
package unnamed;

import java.util.List;

/**
 * Declares only part of protobuf's LazyStringList.
 */
public interface LazyStringList extends List<String> {
    Object getRawItem(int index);

    List<?> getUnderlyingList();

    LazyStringList getUnmodifiableView();

    void addByteString(ProtoBytes element);
}
