/*
 * Wraps a Runnable so that it can run on an executor, be cancelled through its Future, and be
 * removed from a parent DisposableContainer when it finishes or is disposed. run, dispose and
 * setFuture may race from different threads, so each slot changes only through compare-and-set
 * loops. Sentinel objects mark the final state of a slot, and the first move into a sentinel wins.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

// Slot 0 holds the parent container, slot 1 the scheduled future, slot 2 the thread running the task.
public final class CancellableTask extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {
    public static final Object PARENT_DISPOSED = new Object();
    public static final Object SYNC_DISPOSED = new Object();
    public static final Object ASYNC_DISPOSED = new Object();
    public static final Object DONE = new Object();
    public final Runnable runnable;

    public CancellableTask(Runnable runnable, DisposableContainer parent) {
        super(3);
        this.runnable = runnable;
        lazySet(0, parent);
    }

    /**
     * Stores the future unless the task has already finished. If dispose came first, the future is
     * cancelled at once, with interruption only for ASYNC_DISPOSED.
     */
    public void setFuture(Future<?> future) {
        Object current;
        do {
            current = get(1);
            if (current == DONE) {
                return;
            }
            if (current == SYNC_DISPOSED) {
                future.cancel(false);
                return;
            } else if (current == ASYNC_DISPOSED) {
                future.cancel(true);
                return;
            }
        } while (!compareAndSet(1, current, future));
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        run();
        return null;
    }

    @Override // unnamed.Disposable
    public void dispose() {
        while (true) {
            Object current = get(1);
            if (current == DONE || current == SYNC_DISPOSED || current == ASYNC_DISPOSED) {
                break;
            }
            // Interrupt only when disposed from a thread other than the one running the task.
            boolean interrupt = get(2) != Thread.currentThread();
            Object disposedState = SYNC_DISPOSED;
            if (interrupt) {
                disposedState = ASYNC_DISPOSED;
            }
            if (compareAndSet(1, current, disposedState)) {
                // A null slot means setFuture has not run yet; setFuture will see the marker and
                // cancel the future itself.
                if (current != null) {
                    ((Future) current).cancel(interrupt);
                }
                break;
            }
        }
        Object parent;
        do {
            parent = get(0);
            if (parent == DONE || parent == PARENT_DISPOSED || parent == null) {
                return;
            }
        } while (!compareAndSet(0, parent, PARENT_DISPOSED));
        ((DisposableContainer) parent).delete(this);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Recording the thread lets a dispose made from inside the runnable avoid interrupting its
        // own thread.
        lazySet(2, Thread.currentThread());
        try {
            try {
                this.runnable.run();
            } catch (Throwable th) {
                // Any Throwable is logged and swallowed, so call() still returns null.
                Logger.logError(th);
            }
        } finally {
            lazySet(2, null);
            Object parent = get(0);
            // Marking slot 0 DONE makes a later dispose skip removal. A null parent is marked
            // DONE, but no removal is made.
            if (parent != PARENT_DISPOSED && compareAndSet(0, parent, DONE) && parent != null) {
                ((DisposableContainer) parent).delete(this);
            }
            Object future;
            // DONE stops a later setFuture from storing its future; a disposed marker is left in
            // place.
            do {
                future = get(1);
            } while (future != SYNC_DISPOSED && future != ASYNC_DISPOSED && !compareAndSet(1, future, DONE));
        }
    }
}
