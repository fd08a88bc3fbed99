// Stand-in for Gson's ConstructorConstructor (obfuscated name; passed along, never called).
package unnamed;

public interface qp2 {
}
