// Stand-in for Play Services Tasks' Tasks: a task run on an executor, or already done.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        SimpleTask<T> task = new SimpleTask<>();
        task.finish(result, null);
        return task;
    }

    public static <T> Task<T> forException(Exception exception) {
        SimpleTask<T> task = new SimpleTask<>();
        task.finish(null, exception);
        return task;
    }

    /**
     * There are no null checks here, whereas the library rejects a null executor or callable when
     * called.
     */
    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        SimpleTask<T> task = new SimpleTask<>();
        executor.execute(() -> {
            T result;
            try {
                result = callable.call();
            } catch (Exception e) {
                task.finish(null, e);
                return;
            }
            task.finish(result, null);
        });
        return task;
    }
}
