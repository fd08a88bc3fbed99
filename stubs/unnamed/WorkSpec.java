// Stand-in for WorkManager's WorkSpec.
package unnamed;

public interface WorkSpec {
}
