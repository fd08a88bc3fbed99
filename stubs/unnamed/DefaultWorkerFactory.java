// Stand-in for WorkManager's default WorkerFactory.
package unnamed;

public final class DefaultWorkerFactory extends WorkerFactory {
}
