// Stand-in for Gson's ObjectConstructor (obfuscated name).
package unnamed;

public interface dq2 {
    Object a();
}
