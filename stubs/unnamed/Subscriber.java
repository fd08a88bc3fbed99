// Stand-in for Reactive Streams' Subscriber.
package unnamed;

public interface Subscriber<T> {
    void onNext(T value);

    void onComplete();
}
