/*
 * Builds a new empty ArrayList on each construct call, and the constructor ignores its config
 * argument.
 */
package unnamed;

import java.util.ArrayList;

public class ListFactory implements Factory {

    public ListFactory(ConstructorProvider config) {

    }

    @Override
    public Object construct() {
        return new ArrayList();
    }
}
