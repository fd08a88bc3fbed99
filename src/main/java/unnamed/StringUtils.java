/*
 * Small string helpers; appendAll adds its parts in argument order and returns the same builder so
 * calls can be chained.
 */
package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    public static String fromChars(char[] chars) {
        return new String(chars);
    }

    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
