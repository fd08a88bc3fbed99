// Stand-in for Gson's java.sql.Time adapter factory.
package unnamed;

import java.sql.Time;

public final class SqlTimeTypeFactory {
    public static final TypeAdapterFactory INSTANCE = new TypeMatchingAdapterFactory(Time.class, Time.class, new TypeAdapter<Time>() {
    });
}
