/*
 * Emits one value to a subscriber, either on the first valid request or through poll when fused.
 * The inherited atomic integer holds the state: 0 before emission, 1 once emitted or cleared, and
 * 2 after cancel.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class SingleValueSubscription<T> extends AtomicInteger implements FusedSubscription<T> {

    public final Subscriber<? super T> downstream;
    public final T value;

    public SingleValueSubscription(Subscriber<? super T> downstream, T value) {
        this.downstream = downstream;
        this.value = value;
    }

    @Override
    public int requestFusion(int mode) {
        // Grants only the synchronous bit, so a request of 3 returns 1 and a request of 2 returns
        // 0.
        return mode & 1;
    }

    @Override
    public T poll() {
        if (get() == 0) {
            lazySet(1);
            return value;
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Empty once the value has been polled, cleared or cancelled.
        return get() != 0;
    }

    @Override
    public void clear() {
        lazySet(1);
    }

    @Override
    public boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void request(long n) {
        if (BackpressureHelper.validate(n)) {
            // The compare-and-set lets only the first request emit, even when requests race.
            if (compareAndSet(0, 1)) {
                Subscriber<? super T> subscriber = downstream;
                subscriber.onNext(value);
                // A cancel made inside onNext sets the state to 2, so onComplete is not called.
                if (get() != 2) {
                    subscriber.onComplete();
                }
            }
        }
    }

    @Override
    public void cancel() {
        lazySet(2);
    }
}
