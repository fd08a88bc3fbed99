// Stand-in for protobuf-lite's GeneratedMessageLite (obfuscated name): p = getDefaultInstance, o = dynamicMethod.
package unnamed;

public abstract class us2 {
    public static <T extends us2> T p(Class<T> cls) throws ReflectiveOperationException {
        return cls.getDeclaredConstructor().newInstance();
    }

    public abstract Object o(f method, Object arg0, Object arg1);

    /** MethodToInvoke */
    public enum f {
        BUILD_MESSAGE_INFO
    }
}
