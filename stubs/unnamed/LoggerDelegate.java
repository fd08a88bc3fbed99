// Stand-in for Lottie's LottieLogger interface.
package unnamed;

public interface LoggerDelegate {
}
