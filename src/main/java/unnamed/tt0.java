package unnamed;

public final class tt0<T> extends vt0<T> {
    public final T a;
    public final wt0 b;


    @Override
    public Integer a() {
        return null;
    }

    @Override
    public T b() {
        return a;
    }

    @Override
    public wt0 c() {
        return b;
    }

    public tt0(Integer code, T payload, wt0 priority) {

        if (payload == null) {
            throw new NullPointerException("Null payload");
        } else {
            a = payload;
            if (priority == null) {
                throw new NullPointerException("Null priority");
            } else {
                b = priority;
            }
        }
    }

    @Override
    public String toString() {
        return "Event{code=" + null + ", payload=" + a + ", priority=" + b + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof vt0)) {
            return false;
        } else {
            vt0 event = (vt0) obj;
            return (event.a() == null) && a.equals(event.b()) && b.equals(event.c());
        }
    }

    @Override
    public int hashCode() {
        return ((1000003 * (0xd5009d89 ^ a.hashCode())) ^ b.hashCode());
    }
}
