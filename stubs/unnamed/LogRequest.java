// Stand-in for DataTransport CCT's LogRequest.
package unnamed;

public interface LogRequest {
}
