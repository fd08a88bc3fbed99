// Stand-in for WorkManager's InputMergerFactory.
package unnamed;

public abstract class InputMergerFactory {
}
