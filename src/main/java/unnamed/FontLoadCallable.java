/*
 * Wraps one font-loading call so that an executor can run it later, passing the stored loader and
 * name to FontLoader.loadFont.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class FontLoadCallable implements Callable {

    public final FontLoader owner;

    public final String name;
    public FontLoadCallable(FontLoader owner, String name) {
        this.owner = owner;
        this.name = name;
    }
    
    @Override
    public final Object call() throws Exception {
        return FontLoader.loadFont(owner, name);
    }

}
