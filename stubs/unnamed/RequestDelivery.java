// Stand-in for an unidentified library class: an Owner holds the receiver that takes delivered requests.
package unnamed;

public final class RequestDelivery {
    public interface Receiver {
        void deliver(Request request);
    }

    public static class Owner {
        public Receiver receiver;
    }
}
