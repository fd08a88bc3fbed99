// Stand-in for protobuf's ExtensionRegistryLite (obfuscated name).
package unnamed;

public interface ms2 {
}
