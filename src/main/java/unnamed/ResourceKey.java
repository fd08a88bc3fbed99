/*
 * Identifies a resource by a parent scope and a tag string, with value equality over both fields.
 * The third constructor argument only selects this constructor and is discarded.
 */
package unnamed;

public class ResourceKey {

    public final CacheScope parent;
    public final String tag;

    public ResourceKey(CacheScope parent, String tag, ResourceKey.Marker marker) {
        this.parent = parent;
        this.tag = tag;
    }

    @Override public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ResourceKey)) return false;

        ResourceKey other = (ResourceKey)o;

        // Comparing the summed hashes first rejects most unequal keys before the two field equals
        // calls.
        if (hashCode() != other.hashCode()) return false;
        if (!parent.equals(other.parent)) return false;
        return tag.equals(other.tag);
    }

    @Override public int hashCode() {
        // Because the hashes are added, swapping which field gives which hash yields the same sum,
        // and equals still tells such keys apart. Both fields must be non-null, or hashing throws.
        int result = parent.hashCode();
        result += tag.hashCode();
        return result;
    }


    /** Marks the constructor's third argument; it carries nothing. */
    public static final class Marker {
    }
}
