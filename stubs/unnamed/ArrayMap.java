// androidx.collection's ArrayMap under the name the fragment-transition piece uses.
package unnamed;

public class ArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> {
}
