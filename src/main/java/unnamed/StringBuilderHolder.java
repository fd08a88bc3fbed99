/*
 * Holds a text buffer, created empty, beside a pending field that starts null.
 */
package unnamed;

public class StringBuilderHolder {
    public final StringBuilder buffer = new StringBuilder();
    public us0 pending = null;
}
