// Stand-in for DataTransport's Priority (obfuscated name).
package unnamed;

public interface wt0 {
}
