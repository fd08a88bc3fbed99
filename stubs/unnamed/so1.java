// Stand-in for an unidentified obfuscated library class whose static field is read for its initialisation.
package unnamed;

public final class so1 {
    public static int a;
}
