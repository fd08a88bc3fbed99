package unnamed;

import java.util.List;

public abstract class tu0 {
    public abstract List<wu0> a();
}
