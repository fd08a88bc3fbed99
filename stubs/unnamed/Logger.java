// Stand-in for RxJava's RxJavaPlugins error hook: logs an error that has nowhere else to go.
package unnamed;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void logError(Throwable error) {
        Log.e("Logger", "Undeliverable error", error);
    }
}
