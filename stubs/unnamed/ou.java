// Stand-in for WorkManager's WorkerFactory (obfuscated name): a = its log tag.
package unnamed;

public abstract class ou {
    public static final String a = "WM-WorkerFactory";
}
