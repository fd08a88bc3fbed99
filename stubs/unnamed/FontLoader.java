// Stand-in for an unidentified font loader: loadFont is the static accessor of its load method.
package unnamed;

public abstract class FontLoader {
    public static Object loadFont(FontLoader owner, String name) throws Exception {
        return owner.load(name);
    }

    protected abstract Object load(String name) throws Exception;
}
