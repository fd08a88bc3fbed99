/*
 * Callback that turns a parsed JSON element of a given type into a T.
 */
package unnamed;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
    T deserialize(JsonElementBase json, Type type, JsonDeserializationContext context) throws JsonParseException;
}
