// Stand-in for WorkManager's WorkerFactory.
package unnamed;

public abstract class WorkerFactory {
}
