// Stand-in for RxJava's QueueSubscription.
package unnamed;

public interface FusedSubscription<T> {
    int requestFusion(int mode);

    T poll();

    boolean isEmpty();

    void clear();

    boolean offer(T value);

    void request(long n);

    void cancel();
}
