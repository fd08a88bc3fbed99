package unnamed;

import java.util.ArrayList;

public class ListFactory implements Factory {

    public ListFactory(Config config) {

    }

    @Override
    public Object create() {
        // Returns a new mutable ArrayList on every call. config is ignored.
        return new ArrayList();
    }
}
