/*
 * Checks once, at class load, whether java.sql is present. It records the result in SQL_SUPPORTED
 * and sets the three factories to their singletons, or to null when the package is absent. Callers
 * must check SQL_SUPPORTED, or test for null, before using a factory.
 */
package unnamed;

/** Type adapter factories for getting adapters of classes in java.sql. */
public final class SqlTypes {
    public static final boolean SQL_SUPPORTED;
    public static TypeAdapterFactory DATE_FACTORY;
    public static TypeAdapterFactory TIMESTAMP_FACTORY;
    public static TypeAdapterFactory TIME_FACTORY;

    static {
        boolean sqlSupported = false;
        try {
            // Only Date is probed. Timestamp and Time are taken to be present whenever Date is.
            Class.forName("java.sql.Date");
            sqlSupported = true;
        } catch (final ClassNotFoundException e) {
            // java.sql is not available
        }
        SQL_SUPPORTED = sqlSupported;

        if (sqlSupported) {
            DATE_FACTORY = SqlDateTypeFactory.INSTANCE;
            TIMESTAMP_FACTORY = SqlTimestampTypeFactory.INSTANCE;
            TIME_FACTORY = SqlTimeTypeFactory.INSTANCE;
        } else {
            DATE_FACTORY = null;
            TIMESTAMP_FACTORY = null;
            TIME_FACTORY = null;
        }
    }
}
