/*
 * Holds fixed work settings: two thread pools plus default factories, a scheduler and limits. The
 * Builder has no fields, so every instance gets the same values.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WorkConfiguration {
    /**
     * Field initializers run before the constructor body, so both pools exist before the factories
     * are assigned; each pool gets its own WorkerThreadFactory built with the flag.
     */
    public final Executor executor = this.createDefaultExecutor(false);
    public final Executor taskExecutor = this.createDefaultExecutor(true);
    public final WorkerFactory workerFactory;
    public final InputMergerFactory inputMergerFactory;
    public final DefaultRunnableScheduler runnableScheduler;
    public final int loggingLevel;
    public final int maxJobSchedulerId;
    public final int maxSchedulerLimit;

    public WorkConfiguration(Builder builder) {
        this.workerFactory = new DefaultWorkerFactory();
        this.inputMergerFactory = new DefaultInputMergerFactory();
        this.runnableScheduler = new DefaultRunnableScheduler();
        this.loggingLevel = Log.INFO;
        this.maxJobSchedulerId = Integer.MAX_VALUE;
        this.maxSchedulerLimit = 20;
    }

    public final Executor createDefaultExecutor(boolean isTaskExecutor) {
        // Pool size is the processor count minus one, held between 2 and 4: 8 processors give 4
        // threads, 3 give 2, and 1 gives 2.
        return Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
                new WorkerThreadFactory(this, isTaskExecutor));
    }

    public interface Provider {

        WorkConfiguration getWorkManagerConfiguration();
    }

    public static final class Builder {
    }

}
