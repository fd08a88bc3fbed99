// Stand-in for DataTransport's Priority.
package unnamed;

public interface Priority {
}
