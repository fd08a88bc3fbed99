// Stand-in for protobuf's ByteString.
package unnamed;

public interface ProtoBytes {
}
