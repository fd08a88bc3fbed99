/*
 * Base model with a tag map that is guarded by its own lock. A value stored after clearing is
 * closed at once if it is Closeable.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class TaggedViewModel {
    public final Map<String, Object> bagOfTags = new HashMap<>();
    public volatile boolean cleared = false;

    public void onCleared() {
    }

    /**
     * Returns the value already stored under the key if there is one, and otherwise stores and
     * returns newValue. If cleared is already true, the returned value is closed even when it is
     * the one already stored, and any IOException is rethrown as a RuntimeException.
     */
    public <T> T setTagIfAbsent(String key, T newValue) {
        T previous;
        synchronized (this.bagOfTags) {
            previous = (T) this.bagOfTags.get(key);
            if (previous == null) {
                this.bagOfTags.put(key, newValue);
            }
        }
        if (previous != null) {
            newValue = previous;
        }
        if (this.cleared && (newValue instanceof Closeable)) {
            try {
                ((Closeable) newValue).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return newValue;
    }
}
