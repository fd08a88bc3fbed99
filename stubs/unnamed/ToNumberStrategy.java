// Stand-in for Gson's ToNumberStrategy (passed along, never called).
package unnamed;

public interface ToNumberStrategy {
}
