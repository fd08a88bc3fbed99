/*
 * Starts repeated execution when a delegating future asks for it. The task is wrapped in a
 * PeriodicTaskRunnable together with the future's completer, and that wrapper runs on the
 * scheduler's own scheduledExecutor.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledTaskFactory implements DelegatingFuture.Factory {
    public final DelegatingExecutor scheduler;
    public final Runnable task;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    
    public ScheduledTaskFactory(DelegatingExecutor scheduler, Runnable task, long initialDelay, long period, TimeUnit unit) {
        this.scheduler = scheduler;
        this.task = task;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
    }
    
    @Override
    public final ScheduledFuture schedule(DelegatingFuture.Completer context) {
        DelegatingExecutor scheduler = this.scheduler;
        Runnable task = this.task;
        long initialDelay = this.initialDelay;
        long period = this.period;
        TimeUnit unit = this.unit;
	// With fixed-rate scheduling, an initialDelay of 5 and a period of 10 seconds start runs at 5,
	// 15, 25 seconds. A run longer than the period delays the next one without overlap, and a
	// thrown exception stops later runs.
	return scheduler.scheduledExecutor.scheduleAtFixedRate(new PeriodicTaskRunnable(scheduler, task, context), initialDelay, period, unit);
    }
    
}

// ScheduledTaskFactory是一个创建ScheduledFuture实例的工厂类，用于在给定的延时间隔内（initialDelay）首次启动任务，
// 并按照指定的时间间隔（period）周期性地重复执行任务。
