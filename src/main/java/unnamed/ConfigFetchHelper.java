/*
 * Loads and saves a ConfigContainer through ConfigStorage as Play services Tasks on the given
 * executor. fetchCached keeps one shared read task and reuses it unless it has failed. persist
 * writes first and then updates the cache through a continuation. awaitResult lets a caller block
 * on any such task with a timeout.
 */
package unnamed;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ConfigFetchHelper {
   public static final Map<String, ConfigFetchHelper> INSTANCES = new HashMap();
   public final ConfigStorage storage;
   public final Executor executor;
   /**
    * Runs each command on the calling thread. The await listeners therefore fire on whichever
    * thread completes the task.
    */
   public static final Executor DIRECT_EXECUTOR = (command) -> {
      command.run();
   };
   /**
    * Null until the first fetchCached call. Reads and writes of this field in fetchCached are
    * guarded by the instance lock.
    */
   public Task<ConfigContainer> cachedTask;

   public ConfigFetchHelper(Executor executor, ConfigStorage storage) {
      this.executor = executor;
      this.storage = storage;
      this.cachedTask = null;
   }

   /**
    * One listener is registered for success, failure and cancellation. Each of these counts down a
    * latch of one, so whichever outcome comes first releases the wait. A failed or cancelled task
    * is wrapped in ExecutionException with task.getException() as the cause, and that cause is
    * null for cancellation. If no outcome arrives within the timeout, TimeoutException is thrown.
    */
   public static <TResult> TResult awaitResult(Task<TResult> task, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
      AwaitListener<TResult> awaitListener = new AwaitListener();
      Executor executor = DIRECT_EXECUTOR;
      task.addOnSuccessListener(executor, awaitListener);
      task.addOnFailureListener(executor, awaitListener);
      task.addOnCanceledListener(executor, awaitListener);
      if (!awaitListener.latch.await(timeout, unit)) {
         throw new TimeoutException("Task await timed out.");
      } else if (task.isSuccessful()) {
         return task.getResult();
      } else {
         throw new ExecutionException(task.getException());
      }
   }

   // Reloads from storage when nothing is cached or the last load failed.
   public synchronized Task<ConfigContainer> fetchCached() {
      // A task that is still pending or has succeeded is returned as it is, so concurrent callers
      // share one storage read. A new read starts only when there is no task yet or the last one
      // finished unsuccessfully.
      if (this.cachedTask == null || this.cachedTask.isComplete() && !this.cachedTask.isSuccessful()) {
         Executor executor = this.executor;
         ConfigStorage configStorageClient = this.storage;
         this.cachedTask = Tasks.call(executor, new StorageReadCallable(configStorageClient));
      }

      return this.cachedTask;
   }

   public Task<ConfigContainer> persist(ConfigContainer configContainer) {
      // The continuation runs only if the write succeeds. A failed write returns a failed task and
      // leaves the cache untouched.
      return Tasks.call(this.executor, new StorageWriteCallable(this, configContainer)).onSuccessTask(this.executor, new CacheUpdateContinuation(this, true, configContainer));
   }

   public static class AwaitListener<TResult> implements OnSuccessListener<TResult>, OnFailureListener, OnCanceledListener {
      public final CountDownLatch latch;

      private AwaitListener() {
         this.latch = new CountDownLatch(1);
      }

      public void onSuccess(TResult obj) {
         this.latch.countDown();
      }

      public void onFailure(Exception exception) {
         this.latch.countDown();
      }

      public void onCanceled() {
         this.latch.countDown();
      }
   }
}
