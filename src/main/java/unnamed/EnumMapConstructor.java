/*
 * Builds an empty EnumMap for the stored generic type. The key class is the first type argument,
 * so EnumMap<Color, String> gives new EnumMap(Color.class).
 */
package unnamed;

import com.google.gson.JsonIOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

public class EnumMapConstructor implements Factory {


  public final Type type;

  public EnumMapConstructor(ConstructorProvider config, Type type) {
    this.type = type;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Object construct() {
    // A raw EnumMap gives no key class, so construction fails with JsonIOException.
    if (!(type instanceof ParameterizedType)) {
      throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }
    Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
    // Wildcards or type variables as the key argument are not a Class, and they are rejected the
    // same way.
    if (elementType instanceof Class<?>) {
      return new EnumMap((Class<Enum>)elementType);
    } else {
      throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }
  }
}
