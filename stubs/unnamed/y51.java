// Stand-in for an unidentified obfuscated library request type.
package unnamed;

public interface y51 {
}
