/*
 * Each construct call returns a new empty TreeSet in natural ordering.
 */
package unnamed;

import java.util.TreeSet;

public class TreeSetFactory implements Factory {
    public TreeSetFactory(ConstructorProvider owner) {
    }

    @Override
    public Object construct() {
        return new TreeSet<>();
    }
}
