/*
 * JSON object node whose equals and hashCode depend only on its member map. Two instances with
 * equal members are equal, which is consistent with hashCode.
 */
package unnamed;

public final class PropertyMap
        extends JsonElementBase {
    public final OrderedMap<String, JsonElementBase> members;

    public PropertyMap() {
        this.members = new OrderedMap<String, JsonElementBase>();
    }

    public boolean equals(Object o) {
        // The instanceof check also makes null compare as unequal.
        return o == this || o instanceof PropertyMap && ((PropertyMap)o).members.equals(this.members);
    }

    public int hashCode() {
        return this.members.hashCode();
    }
}
