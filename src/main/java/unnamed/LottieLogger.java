/*
 * Sends Lottie warnings to logcat under the tag LOTTIE, logging each distinct message text only
 * once.
 */
package unnamed;

import android.util.Log;

import java.util.Objects;
import java.util.Set;

public class LottieLogger {

    public static LoggerDelegate delegate = new LogcatLogger();

    public static void debug(String message) {
        // The cast throws ClassCastException if delegate has been replaced with something that is
        // not a LogcatLogger.
        Objects.requireNonNull((LogcatLogger) delegate);
    }

    public static void warnOnce(String message) {
        Objects.requireNonNull((LogcatLogger) delegate);
        Set<String> loggedMessages = LogcatLogger.loggedMessages;
        // Deduplication uses the message text alone, in a static set shared by both warn methods,
        // so a repeated message with a different throwable is also skipped.
        if (!loggedMessages.contains(message)) {
            Log.w("LOTTIE", message, null);
            loggedMessages.add(message);
        }
    }

    public static void warnOnceWithThrowable(String message, Throwable throwable) { 
        Objects.requireNonNull((LogcatLogger) delegate);
        Set<String> loggedMessages = LogcatLogger.loggedMessages;
        if (!loggedMessages.contains(message)) {
            Log.w("LOTTIE", message, throwable);
            loggedMessages.add(message);
        }
    }

}
