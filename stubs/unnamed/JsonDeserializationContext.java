// Stand-in for Gson's JsonDeserializationContext.
package unnamed;

public interface JsonDeserializationContext {
}
