// Stand-in for Gson's JsonDeserializationContext (obfuscated name).
package unnamed;

public interface so2 {
}
