/*
 * Gson factory that answers only for the exact Object type with an ObjectTypeAdapter using the
 * stored number strategy; other types get null, so Gson tries other factories.
 */
package unnamed;

public class ObjectTypeAdapterFactory implements TypeAdapterFactory {
    public final ToNumberStrategy toNumberStrategy;

    public ObjectTypeAdapterFactory(ToNumberStrategy strategy) {
        this.toNumberStrategy = strategy;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        if (typeToken.rawType != Object.class) {
            return null;
        }
        return (TypeAdapter<T>) new ObjectTypeAdapter(gson, this.toNumberStrategy, null);
    }
}
