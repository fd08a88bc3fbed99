/*
 * Defers one pending dispatch so it can be posted as a Runnable, passing its type and payload to
 * the owning dispatcher.
 */
package unnamed;

public final class PendingCallbackRunnable implements Runnable {
    
    public final CallbackDispatcher.Pending pending;
    public final CallbackDispatcher owner;
    
    public PendingCallbackRunnable(CallbackDispatcher.Pending pending, CallbackDispatcher owner) {
        this.pending = pending;
        this.owner = owner;
    }

    @Override
    public final void run() {
            owner.dispatch(pending.type, pending.payload);
    }

}
