/*
 * Factory whose construct call returns a new, empty ArrayDeque every time; the provider argument
 * is ignored.
 */
package unnamed;

import java.util.ArrayDeque;

public class ArrayDequeFactory implements Factory {
   public ArrayDequeFactory(ConstructorProvider provider) {
   }

   public Object construct() {
      return new ArrayDeque();
   }
}
