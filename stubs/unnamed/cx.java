// Stand-in for WorkManager's WorkSpec (obfuscated name).
package unnamed;

public interface cx {
}
