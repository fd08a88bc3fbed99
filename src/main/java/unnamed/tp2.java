package unnamed;

import java.util.TreeSet;

public class tp2 implements dq2 {
    public tp2(qp2 owner) {
    }

    @Override
    public Object a() {
        return new TreeSet<>();
    }
}
