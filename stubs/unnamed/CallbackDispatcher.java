// Stand-in for an unidentified library dispatcher: a queued callback is replayed with its type and payload.
package unnamed;

public interface CallbackDispatcher {
    void dispatch(int type, Object payload);

    final class Pending {
        public int type;
        public Object payload;
    }
}
