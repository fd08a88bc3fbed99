// Stand-in for Gson's ObjectConstructor.
package unnamed;

public interface Factory {
    Object construct();
}
