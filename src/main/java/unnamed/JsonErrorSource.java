package unnamed;

import com.google.gson.JsonIOException;

/**
 * Factory whose {@link #getValue()} always throws a {@link JsonIOException} with the given message.
 */
public class JsonErrorSource implements Factory {

    /**
     * Every getValue call throws with this same text, so no value is ever produced.
     */
    public final String message;

    public JsonErrorSource(Config config, String message) {
        this.message = message;
    }

    @Override
    public Object getValue() {
        throw new JsonIOException(message);
    }
}
