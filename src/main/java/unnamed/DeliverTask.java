package unnamed;

import java.util.Objects;

public final class DeliverTask implements Runnable {
    public final op1.a owner;
    public final y51 request;

    @Override
    public final void run() {
        op1.a owner = this.owner;
        y51 request = this.request;
        Objects.requireNonNull(owner);
        // acquire and release the lock held by the request
        synchronized (request) {
        }
        int i = so1.a;
        owner.b.N(request);
    }

    public DeliverTask(op1.a owner, y51 request) {
        this.owner = owner;
        this.request = request;
    }
}
