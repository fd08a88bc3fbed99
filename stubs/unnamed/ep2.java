// Stand-in for Gson's TypeAdapterFactory (obfuscated name).
package unnamed;

public interface ep2 {
    <T> dp2<T> a(po2 gson, jr2<T> typeToken);
}
