// Stand-in for Gson's java.sql.Date adapter factory.
package unnamed;

import java.sql.Date;

public final class SqlDateTypeFactory {
    public static final TypeAdapterFactory INSTANCE = new TypeMatchingAdapterFactory(Date.class, Date.class, new SqlDateAdapter());
}
