package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class tt {
    public final Executor a = this.a(false);
    public final Executor b = this.a(true);
    public final ou c;
    public final bu d;
    public final pu e;
    public final int f;
    public final int g;
    public final int h;

    public tt(tt.a builder) {
        String tag = ou.a;
        this.c = new nu();
        this.d = new au();
        this.e = new pu();
        this.f = 4;
        this.g = Integer.MAX_VALUE;
        this.h = 20;
    }

    public final Executor a(boolean priority) {
        return Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
                new st(this, priority));
    }

    public interface b {

        tt a();
    }

    public static final class a {
    }

}
