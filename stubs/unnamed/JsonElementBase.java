// Stand-in for Gson's JsonElement.
package unnamed;

public abstract class JsonElementBase {
}
