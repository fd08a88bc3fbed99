// Stand-in for WorkManager's default WorkerFactory (obfuscated name).
package unnamed;

public final class nu extends ou {
}
