package unnamed;

public class ts2 implements lt2 {
    public static final ts2 a = new ts2();

    @Override
    public boolean b(Class<?> cls) {
        return us2.class.isAssignableFrom(cls);
    }

    @Override
    public kt2 a(Class<?> cls) {
        if (!us2.class.isAssignableFrom(cls)) {
            StringBuilder message = c80.D("Unsupported message type: ");
            message.append(cls.getName());
            throw new IllegalArgumentException(message.toString());
        }
        try {
            return (kt2) us2.p(cls.asSubclass(us2.class)).o(us2.f.BUILD_MESSAGE_INFO, null, null);
        } catch (Exception e) {
            StringBuilder message = c80.D("Unable to get message info for ");
            message.append(cls.getName());
            throw new RuntimeException(message.toString(), e);
        }
    }
}
