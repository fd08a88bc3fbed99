// Stand-in for Gson's java.sql.Timestamp adapter factory.
package unnamed;

import java.sql.Timestamp;

public final class SqlTimestampTypeFactory {
    public static final TypeAdapterFactory INSTANCE = new TypeMatchingAdapterFactory(Timestamp.class, Timestamp.class, new SqlTimestampAdapter());
}
