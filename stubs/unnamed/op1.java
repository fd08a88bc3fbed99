// Stand-in for an unidentified obfuscated library class: a holds the receiver b that takes delivered requests.
package unnamed;

public final class op1 {
    public interface Receiver {
        void N(y51 request);
    }

    public static class a {
        public Receiver b;
    }
}
