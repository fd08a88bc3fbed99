package unnamed;

/** Table of the app's hidden strings: no text is kept, so it holds no entries. */
public final class StringTable {
    public static final String[] strings = new String[0];

    private StringTable() {
    }
}
