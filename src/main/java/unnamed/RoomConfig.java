package unnamed;

import android.content.Context;

/** What a database needs to make its open helper. */
public final class RoomConfig {
    public final Context context;
    public final String name;
    public final DatabaseHandle.Factory openHelperFactory;

    public RoomConfig(Context context, String name, DatabaseHandle.Factory openHelperFactory) {
        this.context = context;
        this.name = name;
        this.openHelperFactory = openHelperFactory;
    }
}
