// Stand-in for an unidentified media-player piece: Timer and SurfaceListener point back at their player.
package unnamed;

import android.view.Surface;

public interface PlaybackClock {
    void seekTo(int index, long timestamp);

    void setSurface(Surface surface);

    class Timer {
        public PlaybackClock clock;
    }

    class SurfaceListener {
        public PlaybackClock owner;
    }
}
