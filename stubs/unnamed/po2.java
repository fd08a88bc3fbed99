// Stand-in for Gson's Gson (obfuscated name; passed along, never called).
package unnamed;

public interface po2 {
}
