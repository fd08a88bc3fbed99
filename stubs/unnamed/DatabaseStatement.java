// Stand-in for Room's AutoCloser, named only by the orphan DelegatingDatabase.
package unnamed;

public interface DatabaseStatement {
}
