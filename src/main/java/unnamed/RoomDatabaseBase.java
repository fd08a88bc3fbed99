/*
 * Holds the open helper and the invalidation tracker of a database whose concrete class supplies
 * them through the abstract factory methods. Builder.build loads the generated implementation
 * class by name, hands it the callbacks, then calls init. init must run before getConnection,
 * because the connection comes from the open helper that init creates.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Base of a Room-style database over android.database.sqlite. */
public abstract class RoomDatabaseBase {
    public volatile SupportDatabase database;
    public List<Callback> callbacks;
    public DatabaseHandle openHelper;
    public TableInvalidationTracker invalidationTracker;

    public void init(RoomConfig config) {
        // The open helper is created before the tracker, and getConnection relies on openHelper
        // being set here.
        openHelper = createOpenHelper(config);
        invalidationTracker = createInvalidationTracker();
    }

    /** The open database; the first call creates or opens the file. */
    public SupportDatabase getConnection() {
        return openHelper.getConnection();
    }

    /** Changes made while the file was closed are unknown to observers, so every table counts as changed. */
    public void initInvalidationTracker(SupportDatabase db) {
        // The db argument is not read; the call only marks every table as changed.
        invalidationTracker.notifyAllChanged();
    }

    public abstract DatabaseHandle createOpenHelper(RoomConfig config);

    public abstract TableInvalidationTracker createInvalidationTracker();

    public abstract List<SchemaMigration> getAutoMigrations(Map<Class<? extends MigrationSpec>, MigrationSpec> specs);

    public abstract Map<Class<?>, List<Class<?>>> getRequiredTypeConverters();

    public abstract Set<Class<? extends MigrationSpec>> getRequiredAutoMigrationSpecs();

    public abstract static class Callback {
        public void onOpen(SupportDatabase db) {
        }
    }

    public static class Builder<T extends RoomDatabaseBase> {
        public final Context context;
        public final Class<T> klass;
        public final String name;
        public List<Callback> callbacks;

        public Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /** Instantiates the generated {@code <klass>_Impl}, as Room does. */
        public T build() {
            T db;
            try {
                // For a klass named a.b.AppDb this loads a.b.AppDb_Impl and calls its no-argument
                // constructor; the cast fails if that class is not a subtype of klass.
                db = klass.cast(Class.forName(klass.getName() + "_Impl").getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot find implementation for " + klass.getName(), e);
            }
            // Callbacks are assigned before init, so they are in place by the time the open helper
            // is made; they stay null if the builder never had any.
            db.callbacks = callbacks;
            db.init(new RoomConfig(context, name, FrameworkOpenHelper::new));
            return db;
        }
    }
}
