package unnamed;

public class tq2 implements ep2 {
    public final bp2 f;

    public tq2(bp2 strategy) {
        this.f = strategy;
    }

    @Override
    public <T> dp2<T> a(po2 gson, jr2<T> typeToken) {
        if (typeToken.a != Object.class) {
            return null;
        }
        return (dp2<T>) new uq2(gson, this.f, null);
    }
}
