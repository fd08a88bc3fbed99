// Stand-in for WorkManager's InputMergerFactory (obfuscated name).
package unnamed;

public abstract class bu {
}
