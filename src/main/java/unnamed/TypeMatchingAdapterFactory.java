/*
 * Gson factory that returns one fixed adapter for exactly two raw classes and returns null for all
 * other types, so Gson moves on to the next factory. Classes are compared by identity, so
 * subclasses of either class do not match.
 */
package unnamed;

/**
 * Returns the delegate adapter for either of two raw types.
 */
public class TypeMatchingAdapterFactory implements TypeAdapterFactory {
    public final TypeAdapter<?> delegate;
    public final Class<?> superType;
    public final Class<?> type;

    public TypeMatchingAdapterFactory(Class<?> superType, Class<?> type,
                                      TypeAdapter<?> delegate) {
        this.superType = superType;
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.rawType;
        // Unchecked cast: the delegate must be able to handle both superType and type.
        return (rawType == superType || rawType == type) ? (TypeAdapter<T>) delegate : null;
    }

    
    @Override
    public String toString() {
        return "Factory[type=" + type.getName()
                + "+" + superType.getName()
                + ",adapter=" + delegate + "]";
    }
}
