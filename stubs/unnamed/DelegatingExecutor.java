// Stand-in for Firebase's DelegatingScheduledExecutorService: a timer thread that hands work to an executor.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public class DelegatingExecutor {
    public ScheduledExecutorService scheduledExecutor;
    public Executor delegate;
}
