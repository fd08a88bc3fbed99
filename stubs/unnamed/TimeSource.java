// Stand-in for ExoPlayer's Clock: DEFAULT is the system clock.
package unnamed;

import android.os.SystemClock;

public interface TimeSource {
    TimeSource DEFAULT = SystemClock::elapsedRealtime;

    long elapsedRealtime();
}
