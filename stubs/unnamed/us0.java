// Stand-in for an unidentified obfuscated library type.
package unnamed;

public interface us0 {
}
