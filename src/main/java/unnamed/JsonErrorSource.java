package unnamed;

import com.google.gson.JsonIOException;

/**
 * Factory whose {@link #construct()} always throws a {@link JsonIOException} with the given message.
 */
public class JsonErrorSource implements Factory {

    /**
     * Every construct call throws with this same text, so no value is ever produced.
     */
    public final String message;

    public JsonErrorSource(ConstructorProvider config, String message) {
        this.message = message;
    }

    @Override
    public Object construct() {
        throw new JsonIOException(message);
    }
}
