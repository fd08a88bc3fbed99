// Stand-in for WorkManager's DefaultRunnableScheduler (obfuscated name).
package unnamed;

public final class pu {
}
