/*
 * Delivers a request to its owner's receiver, first briefly taking the request's monitor so
 * delivery waits for any thread holding that lock.
 */
package unnamed;

import java.util.Objects;

public final class DeliverTask implements Runnable {
    public final RequestDelivery.Owner owner;
    public final Request request;

    @Override
    public final void run() {
        // A null owner fails here with an exception, before the lock is taken or anything is
        // delivered.
        Objects.requireNonNull(owner);
        // acquire and release the lock held by the request
        synchronized (request) {
        }
        owner.receiver.deliver(request);
    }

    public DeliverTask(RequestDelivery.Owner owner, Request request) {
        this.owner = owner;
        this.request = request;
    }
}
