// Stand-in for Gson's TypeToken (obfuscated name); a = rawType.
package unnamed;

public abstract class jr2<T> {
    public Class<? super T> a;
}
