/*
 * Holds SQL text with positional arguments; bindTo binds each argument by its Java type to the
 * 1-based slot matching its array position.
 */
package unnamed;

/** A query given as SQL text with positional arguments. */
public final class SimpleQuery implements SupportQuery {
    public final String sql;
    public final Object[] args;

    public SimpleQuery(String sql, Object... args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(QueryProgram program) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // SQL parameters count from 1, so args[0] binds to slot 1.
            int index = i + 1;
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof byte[]) {
                program.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float || arg instanceof Double) {
                program.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                program.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                program.bindLong(index, (Boolean) arg ? 1 : 0);
            } else {
                program.bindString(index, arg.toString());
            }
        }
    }
}
