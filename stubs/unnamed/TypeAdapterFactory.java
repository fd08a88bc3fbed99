// Stand-in for Gson's TypeAdapterFactory.
package unnamed;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken);
}
