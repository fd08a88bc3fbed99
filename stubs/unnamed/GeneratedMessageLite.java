// Stand-in for protobuf-lite's GeneratedMessageLite.
package unnamed;

public abstract class GeneratedMessageLite {
    /**
     * Makes a new instance on every call, whereas protobuf returns one cached default instance.
     */
    public static <T extends GeneratedMessageLite> T getDefaultInstance(Class<T> cls) throws ReflectiveOperationException {
        return cls.getDeclaredConstructor().newInstance();
    }

    public abstract Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1);

    public enum MethodToInvoke {
        BUILD_MESSAGE_INFO
    }
}
