// Stand-in for Lottie's LogcatLogger: the messages already warned about.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class LogcatLogger implements LoggerDelegate {
    public static final Set<String> loggedMessages = new HashSet<>();
}
