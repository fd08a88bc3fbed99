// Stand-in for Gson's TypeAdapter (obfuscated name).
package unnamed;

public interface dp2<T> {
}
