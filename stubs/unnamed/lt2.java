// Stand-in for protobuf-lite's MessageInfoFactory (obfuscated name): b = isSupported, a = messageInfoFor.
package unnamed;

public interface lt2 {
    boolean b(Class<?> cls);

    kt2 a(Class<?> cls);
}
