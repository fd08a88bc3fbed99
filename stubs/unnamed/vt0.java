// Stand-in for DataTransport's Event (obfuscated name): a = code, b = payload, c = priority.
package unnamed;

public abstract class vt0<T> {
    public abstract Integer a();

    public abstract T b();

    public abstract wt0 c();
}
