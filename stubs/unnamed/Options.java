// Stand-in for Okio's Options.
package unnamed;

public interface Options {
}
