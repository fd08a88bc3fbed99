/*
 * Holds a single Listener reference; the Listener interface declares no methods.
 */
package unnamed;

public class ListenerHolder {

    public final Listener listener;

    public interface Listener {
    }

    public ListenerHolder(Listener listener) {
        this.listener = listener;
    }
}
