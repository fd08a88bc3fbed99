// Stand-in for WorkManager's default InputMergerFactory (obfuscated name).
package unnamed;

public final class au extends bu {
}
