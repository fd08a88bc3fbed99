// Stand-in for Gson's ToNumberStrategy (obfuscated name; passed along, never called).
package unnamed;

public interface bp2 {
}
