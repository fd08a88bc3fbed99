// Stand-in for WorkManager's DefaultRunnableScheduler.
package unnamed;

public final class DefaultRunnableScheduler {
}
