// Stand-in for Okio's ByteString.
package unnamed;

public interface ByteString {
}
