// Stand-in for Gson's JsonElement (obfuscated name).
package unnamed;

public interface uo2 {
}
