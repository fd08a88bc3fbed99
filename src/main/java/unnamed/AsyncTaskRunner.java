/*
 * Declares an asynchronous operation that takes a request and a result object, running callbacks
 * on the given executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class AsyncTaskRunner {

	public abstract static class Request {}
	public abstract static class Result {}
	public abstract void run(Request request, Executor callbackExecutor, Result result);
 
}
