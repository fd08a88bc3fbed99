// Stand-in for Okio's Buffer.
package unnamed;

public interface Buffer {
}
