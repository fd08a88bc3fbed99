// Stand-in for a shrinker-outlined helper: D = new StringBuilder(text).
package unnamed;

public final class c80 {
    public static StringBuilder D(String text) {
        return new StringBuilder(text);
    }
}
