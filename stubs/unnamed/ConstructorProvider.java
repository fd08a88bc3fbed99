// Stand-in for Gson's ConstructorConstructor (passed along, never called).
package unnamed;

public interface ConstructorProvider {
}
