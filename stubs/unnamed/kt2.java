// Stand-in for protobuf-lite's MessageInfo (obfuscated name).
package unnamed;

public interface kt2 {
}
