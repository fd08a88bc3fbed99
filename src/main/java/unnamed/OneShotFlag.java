/*
 * Thread-safe one-shot latch. open sets the flag, wakes threads waiting on this object's monitor
 * and returns true only on the change from closed to open. consume reports the state and clears
 * it.
 */
package unnamed;

public class OneShotFlag {
    public boolean open;
    public final TimeSource consume;

    public OneShotFlag() {
        this.consume = TimeSource.DEFAULT;
    }

    // Returns the previous state and resets the flag.
    public synchronized boolean consume() {
        boolean wasOpen;

        wasOpen = this.open;
        this.open = false;
        return wasOpen;
    }

    /**
     * Calling open again while the flag is already set returns false and wakes no threads.
     */
    public synchronized boolean open() {
        if (!this.open) {
            this.open = true;
            notifyAll();
            return true;
        }

        return false;
    }
}
