// Stand-in for DataTransport CCT's LogRequest (obfuscated name).
package unnamed;

public interface wu0 {
}
