/*
 * Runs observer callbacks for a fixed set of tables named at construction, synchronously on the
 * notifying thread; any other table name throws IllegalArgumentException.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the observers of a table that its rows changed; the DAO reports each write. */
public class TableInvalidationTracker {
    /**
     * Keys are set only in the constructor; each list is copy-on-write, so an observer may add or
     * remove observers during a notification, which still sees the list as it was when it began.
     */
    private final Map<String, CopyOnWriteArrayList<Runnable>> observers = new HashMap<>();

    public TableInvalidationTracker(RoomDatabaseBase database, Map<String, String> shadowTables, Map<String, Set<String>> viewTables, String... tableNames) {
        for (String table : tableNames) {
            observers.put(table, new CopyOnWriteArrayList<>());
        }
    }

    private CopyOnWriteArrayList<Runnable> observersOf(String table) {
        CopyOnWriteArrayList<Runnable> list = observers.get(table);
        if (list == null) {
            throw new IllegalArgumentException("There is no table with name " + table);
        }
        return list;
    }

    public void addObserver(String table, Runnable observer) {
        // addIfAbsent makes adding the same observer twice a no-op, so it runs once per
        // notification.
        observersOf(table).addIfAbsent(observer);
    }

    public void removeObserver(String table, Runnable observer) {
        observersOf(table).remove(observer);
    }

    public void notifyChanged(String table) {
        for (Runnable observer : observersOf(table)) {
            observer.run();
        }
    }

    public void notifyAllChanged() {
        for (String table : observers.keySet()) {
            notifyChanged(table);
        }
    }
}
