/*
 * Base for strategies that create instances reflectively. The static check runs before creation
 * and rejects types that cannot be instantiated.
 */
package unnamed;

import java.lang.reflect.Modifier;

/** Helper class to check for illegal types during instance creation. */
public abstract class InstantiationChecker {

  public abstract <T> T newInstance(Class<T> clazz) throws Exception;

  public static void checkInstantiable(Class<?> clazz) {
    int modifiers = clazz.getModifiers();
    if (Modifier.isInterface(modifiers)) {
      throw new UnsupportedOperationException(
          "Interface can't be instantiated! Interface name: " + clazz.getName());
    }
    // Interfaces also carry the abstract modifier, so this test must run after the interface test,
    // or interfaces would get the abstract-class message.
    if (Modifier.isAbstract(modifiers)) {
      throw new UnsupportedOperationException(
          "Abstract class can't be instantiated! Class name: " + clazz.getName());
    }
  }
}
