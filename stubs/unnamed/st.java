// Stand-in for WorkManager's default-executor ThreadFactory (obfuscated name): numbered worker threads.
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class st implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger();
    private final boolean taskExecutor;

    public st(tt configuration, boolean taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, (taskExecutor ? "WM.task-" : "androidx.work-") + threadCount.incrementAndGet());
    }
}
