/*
 * Query whose SQL text is exactly the wrapped string. It has no arguments to bind, so bindTo does
 * nothing.
 */
package unnamed;

public final class NamedValue implements SupportQuery {
    public final String name;

    public NamedValue(String str) {
        this.name = str;
    }

    @Override
    public String getSql() {
        return this.name;
    }

    @Override
    public void bindTo(QueryProgram statement) {
    }
}
