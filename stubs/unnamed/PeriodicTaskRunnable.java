// Stand-in for Firebase's periodic-run lambda: runs the task on the delegate, reporting a failure to the future.
package unnamed;

public final class PeriodicTaskRunnable implements Runnable {
    private final DelegatingExecutor scheduler;
    private final Runnable task;
    private final DelegatingFuture.Completer completer;

    public PeriodicTaskRunnable(DelegatingExecutor scheduler, Runnable task, DelegatingFuture.Completer completer) {
        this.scheduler = scheduler;
        this.task = task;
        this.completer = completer;
    }

    @Override
    public void run() {
        scheduler.delegate.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                completer.setException(e);
                throw e;
            }
        });
    }
}
