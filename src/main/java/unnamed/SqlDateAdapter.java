/*
 * Type adapter subclass for java.sql.Date that declares no members of its own.
 */
package unnamed;

import java.sql.Date;

public class SqlDateAdapter extends TypeAdapter<Date> {
}
