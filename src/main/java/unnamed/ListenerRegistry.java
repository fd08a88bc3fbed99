/*
 * Holds a HashSet of listeners next to a volatile static instance field that starts null and is
 * never assigned in this class.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry {
     public volatile static ListenerRegistry instance = null;
     public final Set<Listener> entries = new HashSet<>();
}
