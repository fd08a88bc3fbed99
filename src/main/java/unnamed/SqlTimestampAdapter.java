/*
 * Type adapter subclass for java.sql.Timestamp that declares no members of its own.
 */
package unnamed;

import java.sql.Timestamp;

public class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
}
