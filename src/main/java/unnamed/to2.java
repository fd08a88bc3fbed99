package unnamed;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public interface to2<T> {
    T a(uo2 json, Type type, so2 context) throws JsonParseException;
}
