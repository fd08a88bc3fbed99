// Stand-in for Gson's TypeToken.
package unnamed;

public abstract class TypeToken<T> {
    public Class<? super T> rawType;
}
