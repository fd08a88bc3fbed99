// Stand-in for protobuf's CodedInputStream (obfuscated name).
package unnamed;

public interface gs2 {
}
