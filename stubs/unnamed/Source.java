// Stand-in for Okio's Source.
package unnamed;

public interface Source {
}
