// Stand-in for WorkManager's default InputMergerFactory.
package unnamed;

public final class DefaultInputMergerFactory extends InputMergerFactory {
}
