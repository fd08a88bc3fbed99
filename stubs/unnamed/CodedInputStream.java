// Stand-in for protobuf's CodedInputStream.
package unnamed;

public interface CodedInputStream {
}
