/*
 * MessageInfoFactory for generated lite message classes. isSupported accepts any subclass of
 * GeneratedMessageLite. messageInfoFor gets the class's default instance and asks it to build its
 * MessageInfo through dynamicMethod with BUILD_MESSAGE_INFO.
 */
package unnamed;

public class GeneratedMessageInfoFactory implements MessageInfoFactory {
    public static final GeneratedMessageInfoFactory instance = new GeneratedMessageInfoFactory();

    @Override
    public boolean isSupported(Class<?> cls) {
        return GeneratedMessageLite.class.isAssignableFrom(cls);
    }

    @Override
    public MessageInfo messageInfoFor(Class<?> cls) {
        // Any other class fails fast with an IllegalArgumentException that names the class.
        if (!GeneratedMessageLite.class.isAssignableFrom(cls)) {
            StringBuilder message = new StringBuilder("Unsupported message type: ");
            message.append(cls.getName());
            throw new IllegalArgumentException(message.toString());
        }
        try {
            return (MessageInfo) GeneratedMessageLite.getDefaultInstance(cls.asSubclass(GeneratedMessageLite.class)).dynamicMethod(GeneratedMessageLite.MethodToInvoke.BUILD_MESSAGE_INFO, null, null);
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("Unable to get message info for ");
            message.append(cls.getName());
            throw new RuntimeException(message.toString(), e);
        }
    }
}
